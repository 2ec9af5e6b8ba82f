/*
 * Error payload parsed from a non-200 reply. When json is non-null, the nested objects are always
 * created even if their keys are absent, so status is null only for a null json.
 */
package com.widget.sdk.model;

import org.json.JSONObject;

public class ApiResponse extends ModelBase {

	public int execTime;
	public RequestInfo request;
	public StatusInfo status;
	public SettingsInfo settings;

	public ApiResponse(JSONObject json) {
		super(json);
		if (null != json) {
			this.execTime = json.optInt("exec_time");
			this.status = new StatusInfo(json.optJSONObject("status"));
			this.request = new RequestInfo(json.optJSONObject("request"));
			this.settings = new SettingsInfo(json.optJSONObject("settings"));
		}
	}
}
