/*
 * Partner settings shared by the URL builder and the executor; parse fills partnerKey from JSON
 * and returns this for chaining.
 */
package com.widget.sdk.model;

import com.widget.sdk.WidgetException;

import org.json.JSONException;
import org.json.JSONObject;

public class PartnerConfig {
    public String partnerKey;
    public String version;
    private boolean testMode = false;


    public PartnerConfig parse(JSONObject json) throws WidgetException {
        if (null != json) {
            try {
                // getString throws on a missing key, and that is rethrown as a WidgetException; a
                // null json leaves the key unchanged without error.
                this.partnerKey = json.getString("partnerKey");
            } catch (JSONException e) {
                e.printStackTrace();
                throw new WidgetException("Config file is invalid. Please check it's well formatted and contains partnerKey parameter");
            }
        }

        return this;
    }

    public boolean isTestMode() {
       return testMode;
    }
}
