/*
 * Echo of the request details in a reply. Every field is read as a string, so a numeric idx
 * becomes its text form and a missing key becomes an empty string.
 */
package com.widget.sdk.model;

import java.io.Serializable;

import org.json.JSONObject;

public class RequestInfo extends ModelBase implements Serializable {
	private String index;
	private String language;
	private String publisherId;
	private String documentId;
	private String widgetId;
	private String requestId;

	public RequestInfo(JSONObject json) {
		super(json);
		if (null != json) {
			this.index = json.optString("idx");
			this.language = json.optString("lang");
			this.publisherId = json.optString("pid");
			this.documentId = json.optString("did");
			this.widgetId = json.optString("widgetJsId");
			this.requestId = json.optString("req_id");
		}
	}
}
