/*
 * Runnable posted to the main thread that reports a non-200 reply to the loader's callback as a
 * WidgetException. It uses the server's status message, or a generic text when no status object
 * was parsed.
 */
package com.widget.sdk.loader;

import com.widget.sdk.WidgetException;
import com.widget.sdk.model.ApiResponse;

class ApiErrorNotifier implements Runnable {
    final WidgetLoader loader;
    final ApiResponse response;

    ApiErrorNotifier(WidgetLoader loader, ApiResponse response) {
        this.loader = loader;
        this.response = response;
    }

    @Override
    public void run() {
        this.loader.callback.onError(new WidgetException(this.response.status != null ? this.response.status.getMessage() : "widget service error"));
    }
}
