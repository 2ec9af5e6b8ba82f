/*
 * Builds the fetch URL by adding noRedirect=true after '&', so the item URL is expected to already
 * carry a query string.
 */
package com.widget.sdk.fetch;

import com.widget.sdk.model.WidgetItem;

public class FetchUrlBuilder {
	public String buildUrl(WidgetItem document) {
		StringBuilder url = new StringBuilder();
		url.append(document.getUrl());
		url.append("&noRedirect=true");
		return url.toString();
	}
}
