/*
 * Creates one WidgetLoader per request for WidgetExecutor, passing every argument through
 * unchanged.
 */
package com.widget.sdk.loader;

import android.content.Context;

import com.widget.sdk.model.PartnerConfig;
import com.widget.sdk.util.RequestTracker;

public class WidgetLoaderFactory {
	public static WidgetLoader create(Context context, WidgetRequest request, PartnerConfig config, WidgetCallback callback, RequestTracker tracker) {
		return new WidgetLoader(context, request, config, callback, tracker);
	}
}
