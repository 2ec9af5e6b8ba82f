/*
 * Wraps one config JSON object. The constructor reads the numbers and the excluded events once and
 * falls back to ConfigDefaults for any missing key. The library shares a static instance, which
 * getInstance fills lazily through ConfigLoader and setInstance replaces. The raw JSON is kept for
 * toString and for the null check that disables all events.
 */
package de.daltalix.lib;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The measurement config: its version, how many events make a send (maxBulkEvents), how many are
 * kept at most (maxEvents) and which events are excluded ("category.name"). Without any config
 * (no server answer and no bundled default) nothing is logged.
 */
final class Config {

	/** System property holding the service's base URL (scheme, host and port), e.g. http://127.0.0.1:8080 */
	static final String HOST_PROPERTY = "daltalix.host";

	private static Config instance;

	private final JSONObject json;
	private final int configVersion;
	private final int maxBulkEvents;
	private final int maxEvents;
	private final Set<String> excludedEvents = new HashSet<String>();

	Config(JSONObject json) {
		this.json = json;
		// A null json still yields usable numbers: configVersion 0, maxBulkEvents 10 and maxEvents
		// 500.
		JSONObject values = json != null ? json : new JSONObject();
		configVersion = values.optInt("configVersion", 0);
		maxBulkEvents = values.optInt("maxBulkEvents", ConfigDefaults.MAX_BULK_EVENTS);
		maxEvents = values.optInt("maxEvents", ConfigDefaults.MAX_EVENTS);
		JSONArray excluded = values.optJSONArray("excludedEvents");
		// The null check sits in the loop condition, so a missing array leaves the set empty.
		for (int i = 0; excluded != null && i < excluded.length(); i++) {
			excludedEvents.add(excluded.optString(i));
		}
	}

	static int getDefaultConfigId(Context context) {
		return context.getResources().getIdentifier("daltalix_lib_config", "raw", context.getPackageName());
	}

	static boolean hasDefaultConfig(Context context) {
		return getDefaultConfigId(context) != 0;
	}

	/** The config ConfigLoader loaded last, so the payload and the session use the same one. */
	static synchronized Config getInstance(Context context) {
		if (instance == null) {
			// ConfigLoader.load may block on a network fetch while the class lock is held, so
			// concurrent callers wait for that single load.
			instance = ConfigLoader.load(context);
		}
		return instance;
	}

	static synchronized void setInstance(Config config) {
		instance = config;
	}

	static String getHost() {
		return System.getProperty(HOST_PROPERTY, ConfigDefaults.HOST);
	}

	int getConfigVersion() {
		return configVersion;
	}

	int getMaxBulkEvents() {
		return maxBulkEvents;
	}

	int getMaxEvents() {
		return maxEvents;
	}

	boolean isEventEnabled(TrackingIdentifier identifier) {
		// For example, with excludedEvents ["view.refreshed"], ViewRefreshed is rejected and
		// ViewAppeared is kept; with no config at all, every event is rejected.
		return json != null && !excludedEvents.contains(identifier.getCategory() + "." + identifier.getName());
	}

	@Override
	public String toString() {
		return String.valueOf(json);
	}
}
