/*
 * Receives the outcome of a load; WidgetLoader posts one of these calls per load, on the main
 * thread.
 */
package com.widget.sdk.loader;

import com.widget.sdk.model.WidgetResponse;

public interface WidgetCallback {
	void onResult(WidgetResponse result);

	void onError(Exception ex);
}
