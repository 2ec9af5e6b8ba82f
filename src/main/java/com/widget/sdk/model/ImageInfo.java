/*
 * Image reference parsed from JSON; a missing url becomes an empty string and missing sizes become
 * 0, as optString and optInt return.
 */
package com.widget.sdk.model;

import java.io.Serializable;

import org.json.JSONObject;

public class ImageInfo extends ModelBase implements Serializable {
	public String getUrl() {
		return url;
	}

	private String url;
	private int width;
	private int height;

	public ImageInfo(JSONObject json) {
		super(json);
		if (null != json) {
			this.url = json.optString("url");
			this.width = json.optInt("width");
			this.height = json.optInt("height");
		}
	}
}
