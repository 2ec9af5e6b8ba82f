/*
 * Returns the item's document URL; the item must be a DocumentItem, or the cast throws
 * ClassCastException.
 */
package com.widget.sdk.loader;

import com.widget.sdk.model.WidgetItem;

public class WidgetUrlResolver {
	public String resolve(WidgetItem document) {
		return ((DocumentItem) document).getDocumentUrl();
	}
}
