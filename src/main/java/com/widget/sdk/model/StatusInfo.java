/*
 * Status block of a reply; message comes from the content key, is empty when that key is absent,
 * and is the text ApiErrorNotifier reports.
 */
package com.widget.sdk.model;

import java.io.Serializable;

import org.json.JSONObject;

public class StatusInfo extends ModelBase implements Serializable {

	public String getMessage() {
		return message;
	}

	private int statusId;
	private String message;

	public StatusInfo(JSONObject json) {
		super(json);
		if (null != json) {
			this.statusId = json.optInt("id");
			this.message = json.optString("content");
		}
	}
}
