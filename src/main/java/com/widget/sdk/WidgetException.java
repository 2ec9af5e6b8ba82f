/*
 * Unchecked exception the SDK uses for configuration errors and to wrap failures passed to
 * callbacks.
 */
package com.widget.sdk;

public class WidgetException extends RuntimeException {
	public WidgetException(String message) {
		super(message);
	}

	public WidgetException(Exception cause) {
		super(cause);
	}
}
