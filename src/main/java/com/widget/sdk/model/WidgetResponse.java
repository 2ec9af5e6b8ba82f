/*
 * Successful widget reply parsed from JSON. When json is non-null, every nested part is built even
 * if its key is missing, so getSettings is then never null.
 */
package com.widget.sdk.model;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONObject;

public class WidgetResponse extends ModelBase implements Serializable {
	public SettingsInfo getSettings() {
		return settings;
	}

	private int execTime;
	private StatusInfo status;
	private RequestInfo request;
	private DocumentList documents;
	private SettingsInfo settings;

	public WidgetResponse(JSONObject json) {
		super(json);
		if (null != json) {
			this.execTime = json.optInt("exec_time");
			this.status = new StatusInfo(json.optJSONObject("status"));
			this.request = new RequestInfo(json.optJSONObject("request"));
			this.documents = new DocumentList(json.optJSONObject("documents"));
			this.settings =  new SettingsInfo(json.optJSONObject("settings"));
		}
	}

	/**
	 * Returns null when the reply had no documents object, and throws NullPointerException when
	 * the whole json was null, since documents is then never set.
	 */
	public ArrayList<WidgetItem> getDocuments() {
		return this.documents.getDocuments();
	}
}
