/*
 * Static entry point that builds one WidgetService on first use and forwards calls to it. The
 * service is wired with one shared config, one request tracker and a single-thread executor, so
 * widget loads and item fetches run one at a time in submission order. init must run first,
 * because it stores the application context that loadWidget and getWidgetUrl later pass on.
 */
package com.widget.sdk;

import android.content.Context;

import com.widget.sdk.fetch.FetchDispatcher;
import com.widget.sdk.loader.WidgetCallback;
import com.widget.sdk.loader.QueryUrlBuilder;
import com.widget.sdk.loader.WidgetExecutor;
import com.widget.sdk.loader.WidgetRequest;
import com.widget.sdk.loader.WidgetUrlResolver;
import com.widget.sdk.model.PartnerConfig;
import com.widget.sdk.model.WidgetItem;
import com.widget.sdk.storage.WidgetStorage;
import com.widget.sdk.util.RequestTracker;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class WidgetSdk {

	private static WidgetService createService() {
		PartnerConfig configuration = new PartnerConfig();
		RequestTracker requestTracker = new RequestTracker();
		WidgetStorage storage = new WidgetStorage(configuration, requestTracker);
		WidgetUrlResolver urlExtractor = new WidgetUrlResolver();
		ExecutorService executor = Executors.newFixedThreadPool(1);
		WidgetExecutor widgetExecutor = new WidgetExecutor(configuration, executor, requestTracker);

		FetchDispatcher executorDispatcher = new FetchDispatcher(urlExtractor, executor, requestTracker);
		return new WidgetServiceImpl(storage, executorDispatcher, widgetExecutor);
	}

	private static WidgetService getService() {
		return ServiceHolder.instance;
	}

	/**
	 * Holder idiom: createService runs once, on the first getService call, and class
	 * initialization makes that thread-safe.
	 */
	private static class ServiceHolder {
		public static final WidgetService instance = createService();
	}

	/**
	 * Without this call, getContext stays null for later calls. The cast holds because
	 * createService always builds a WidgetServiceImpl.
	 */
	public static void init(Context context) throws WidgetException {
		((WidgetServiceImpl) getService()).setContext(context.getApplicationContext());
		getService().preload(context.getApplicationContext());
	}

	public static void setServerUrl(String url) {
		// Static and global, so it changes every query URL built afterwards, for all requests.
		QueryUrlBuilder.serverUrl = url;
	}

	public static void loadWidget(WidgetRequest request, WidgetCallback callback) {
		getService().loadWidget(((WidgetServiceImpl) getService()).getContext(), request, callback);
	}

	public static String getWidgetUrl(WidgetItem document) {
		return getService().getWidgetUrl(((WidgetServiceImpl) getService()).getContext(), document);
	}
}
