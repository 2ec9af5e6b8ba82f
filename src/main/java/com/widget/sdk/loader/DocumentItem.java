/*
 * Builds one WidgetItem from a JSON object, reading every field once in the constructor and
 * exposing it through the WidgetItem getters plus getDocumentUrl.
 */
package com.widget.sdk.loader;

import com.widget.sdk.model.ImageInfo;
import com.widget.sdk.model.WidgetItem;

import org.json.JSONObject;

/**
 * One recommended document of a widget response ("documents": {"doc": [...]}): "url" is the click URL that
 * reports the click and redirects, "orig_url" the document's own URL.
 */
public class DocumentItem implements WidgetItem {
	private final String id;
	private final String title;
	private final String url;
	private final String documentUrl;
	private final String sourceName;
	private final ImageInfo image;
	private final boolean enabled;

	/**
	 * optString never yields null for a missing key, so the string getters always return non-null
	 * text.
	 */
	public DocumentItem(JSONObject json) {
		this.id = json.optString("id");
		this.title = json.optString("content");
		this.url = json.optString("url");
		this.documentUrl = json.optString("orig_url");
		this.sourceName = json.optString("source_name");
		// A missing "thumbnail" key passes null to ImageInfo.
		this.image = new ImageInfo(json.optJSONObject("thumbnail"));
		// An item without an "enabled" key counts as enabled.
		this.enabled = json.optBoolean("enabled", true);
	}

	@Override
	public boolean isEnabled() {
		return enabled;
	}

	@Override
	public ImageInfo getImage() {
		return image;
	}

	@Override
	public String getTitle() {
		return title;
	}

	@Override
	public String getUrl() {
		return url;
	}

	@Override
	public String getId() {
		return id;
	}

	@Override
	public String getSourceName() {
		return sourceName;
	}

	public String getDocumentUrl() {
		return documentUrl;
	}
}
