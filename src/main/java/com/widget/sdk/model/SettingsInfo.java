/*
 * Per-response settings; approved comes from the apv key and is false when that key or the whole
 * object is missing.
 */
package com.widget.sdk.model;

import org.json.JSONObject;

public class SettingsInfo extends ModelBase {

    private JSONObject json;

    public boolean isApproved() {
        return approved;
    }

    private boolean approved;

    public SettingsInfo(JSONObject json) {
        super(json);
        if (null != json) {
            this.json = json;
            this.approved = json.optBoolean("apv");
        }

    }

}
