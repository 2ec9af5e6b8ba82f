/*
 * Returns the URL to open for a widget item while queuing a FetchTask that requests the item's own
 * URL in the background.
 */
package com.widget.sdk.fetch;

import android.content.Context;

import com.widget.sdk.loader.WidgetUrlResolver;
import com.widget.sdk.model.WidgetItem;
import com.widget.sdk.util.RequestTracker;

import java.util.concurrent.ExecutorService;

public class FetchDispatcher {

	private final  WidgetUrlResolver extractor;
	private final ExecutorService executor;
	private final RequestTracker tracker;

	public FetchDispatcher(WidgetUrlResolver extractor, ExecutorService executor, RequestTracker tracker) {
		this.extractor = extractor;
		this.executor = executor;
		this.tracker = tracker;
	}

	public String dispatch(Context context, WidgetItem _document) {
		FetchTask task = new FetchTask(context, _document, tracker);
		// Submitted but not awaited, so the URL returns at once and the fetch's outcome never
		// reaches the caller. FetchTask extends Thread, but the pool calls its run directly on its
		// worker.
		executor.submit(task);
		return extractor.resolve(_document);
	}
}
