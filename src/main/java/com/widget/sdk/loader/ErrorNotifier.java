/*
 * Runnable posted to the main thread that hands a caught failure to the loader's callback, wrapped
 * in a WidgetException.
 */
package com.widget.sdk.loader;

import com.widget.sdk.WidgetException;

class ErrorNotifier implements Runnable {
	final WidgetLoader loader;
	final Exception error;

	ErrorNotifier(WidgetLoader loader, Exception error) {
		this.loader = loader;
		this.error = error;
	}

	@Override
	public void run() {
		this.loader.callback.onError(new WidgetException(this.error));
	}
}
