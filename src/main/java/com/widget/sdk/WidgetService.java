/*
 * Contract the static facade forwards to: load configuration once, load a widget asynchronously
 * through a callback, and resolve an item's click URL.
 */
package com.widget.sdk;

import android.content.Context;

import com.widget.sdk.loader.WidgetCallback;
import com.widget.sdk.loader.WidgetRequest;
import com.widget.sdk.model.WidgetItem;

public interface WidgetService {
	void preload(Context context) throws WidgetException;

	void loadWidget(Context context, WidgetRequest _request, WidgetCallback _callback);

	String getWidgetUrl(Context context, WidgetItem _document);
}
