/*
 * Fills the shared PartnerConfig from a raw JSON resource that is looked up by name at run time.
 * The whole text is parsed, PartnerConfig.parse reads it, and then the "version" key is copied
 * onto the config. A missing resource, bad JSON and an I/O error all surface as a WidgetException.
 */
package com.widget.sdk.storage;

import android.content.Context;

import com.widget.sdk.WidgetException;
import com.widget.sdk.http.SessionCookies;
import com.widget.sdk.model.PartnerConfig;
import com.widget.sdk.util.RequestTracker;

import java.io.IOException;
import java.io.InputStream;
import java.util.Scanner;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the partner's settings from the config file bundled with the app, res/raw/widget_sdk_config.json:
 * {"partnerKey": "...", "version": "..."} (the version goes into every widget query). The session cookies
 * stay in memory, in the process-wide SessionCookies client.
 */
public class WidgetStorage {
    private static final String CONFIG_FILE = "widget_sdk_config";

    private final PartnerConfig config;

    public WidgetStorage(PartnerConfig config, RequestTracker tracker) {
        this.config = config;
    }

    public void loadConfig(Context context, SessionCookies cookies) throws WidgetException {
        int id = context.getResources().getIdentifier(CONFIG_FILE, "raw", context.getPackageName());
        // getIdentifier returns 0 when no resource of that name and type exists, so 0 means the
        // file is absent.
        if (id == 0) {
            throw new WidgetException("Config file res/raw/" + CONFIG_FILE + ".json was not found");
        }
        try (InputStream in = context.getResources().openRawResource(id)) {
            // The "\\A" delimiter matches only the start of input, so the Scanner returns the
            // whole stream as one token.
            JSONObject json = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            config.parse(json);
            // A missing "version" key sets version to null instead of keeping an earlier value.
            config.version = json.optString("version", null);
        } catch (JSONException | IOException e) {
            throw new WidgetException(e);
        }
    }
}
