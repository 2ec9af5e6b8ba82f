/*
 * Holds constants read by Config, ConfigLoader and EventSender: the default host, the two request
 * paths appended to it, and the fallback batch and cache sizes.
 */
package de.daltalix.lib;

import android.content.Context;

/**
 * The values used where a config leaves a key out, and the service's default host. As a lifecycle
 * listener it has nothing to do: the config is loaded once per session by ConfigLoadTask.
 */
final class ConfigDefaults implements LifecycleListener {

	/** The measurement service; the system property {@link Config#HOST_PROPERTY} replaces it. */
	static final String HOST = "https://app.daltalix.example";
	static final String CONFIG_PATH = "/measurement/config";
	static final String EVENTS_PATH = "/measurement/events";
	static final int MAX_BULK_EVENTS = 10;
	static final int MAX_EVENTS = 500;

	@Override
	public void onStart(Context context) {
	}

	@Override
	public void onStop(Context context) {
	}

	@Override
	public void onPause(Context context) {
	}
}
