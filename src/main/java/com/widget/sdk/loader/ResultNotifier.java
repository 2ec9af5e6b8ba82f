/*
 * Runnable posted to the main thread that delivers a parsed widget response, which may be null, to
 * the loader's callback.
 */
package com.widget.sdk.loader;

import com.widget.sdk.model.WidgetResponse;

class ResultNotifier implements Runnable {
	final WidgetLoader loader;
	final WidgetResponse result;

	ResultNotifier(WidgetLoader loader, WidgetResponse result) {
		this.loader = loader;
		this.result = result;
	}

	@Override
	public void run() {
		this.loader.callback.onResult(result);
	}
}
