/*
 * Default service that hands each call to one collaborator: preload to storage, loadWidget to the
 * executor and getWidgetUrl to the dispatcher.
 */
package com.widget.sdk;

import android.content.Context;

import com.widget.sdk.fetch.FetchDispatcher;
import com.widget.sdk.http.SessionCookies;
import com.widget.sdk.loader.WidgetCallback;
import com.widget.sdk.loader.WidgetExecutor;
import com.widget.sdk.loader.WidgetRequest;
import com.widget.sdk.model.WidgetItem;
import com.widget.sdk.storage.WidgetStorage;

public class WidgetServiceImpl implements WidgetService {

	private final WidgetStorage storage;
	private final WidgetExecutor executor;
	private final FetchDispatcher dispatcher;
	/**
	 * Set by WidgetSdk.init and null until then; the facade reads it back and passes it into each
	 * call.
	 */
	private Context context;

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public WidgetServiceImpl(WidgetStorage storage, FetchDispatcher dispatcher, WidgetExecutor executor) {
		this.storage = storage;
		this.executor = executor;
		this.dispatcher = dispatcher;
	}

	@Override
	public void preload(Context context) {
		// Passes the shared SessionCookies instance, the same store the background jobs clear.
		storage.loadConfig(context, SessionCookies.getInstance());
	}

	@Override
	public void loadWidget(Context context, WidgetRequest _request, WidgetCallback _callback) {
		executor.execute(context, _callback, _request);
	}

	@Override
	public String getWidgetUrl(Context context, WidgetItem _document) {
		// Besides returning the URL, this queues a background fetch of the item.
		return dispatcher.dispatch(context, _document);
	}

}
