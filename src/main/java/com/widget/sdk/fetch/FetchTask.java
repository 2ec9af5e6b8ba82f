/*
 * Background job that requests an item's URL with the shared session cookies, wrapped in the
 * advertising id checks of AdIdSyncThread.
 */
package com.widget.sdk.fetch;

import android.content.Context;

import com.widget.sdk.AdIdSyncThread;
import com.widget.sdk.model.WidgetItem;
import com.widget.sdk.util.RequestTracker;

import org.apache.http.client.methods.HttpGet;

public class FetchTask extends AdIdSyncThread {
	private final WidgetItem document;
	private final RequestTracker tracker;

	public FetchTask(Context context, WidgetItem document, RequestTracker tracker) {
		super(context);
		this.document = document;
		this.tracker = tracker;
	}

	@Override
	protected void fetch() {
		HttpGet request = new HttpGet();
		UrlFetcher fetcher = new UrlFetcher(cookies, request, tracker);
		try {
			fetcher.fetch(document);
		} catch (Exception ex) {
			// Failures are only printed, so run still performs its second advertising id check
			// afterwards.
			ex.printStackTrace();
		}
	}
}
