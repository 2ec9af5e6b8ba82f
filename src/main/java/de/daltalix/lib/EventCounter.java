/*
 * Keeps one long in a private SharedPreferences file. Each add reads the current total and commits
 * the sum synchronously. getInstance builds a new wrapper on every call, but all wrappers reach
 * the same preferences by name.
 */
package de.daltalix.lib;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The number of events dropped by trimming, kept across launches in the app's preferences.
 */
final class EventCounter {

	private static final String KEY = "overallDroppedEvents";

	private final SharedPreferences prefs;

	private EventCounter(Context context) {
		prefs = context.getSharedPreferences("daltalix_lib", Context.MODE_PRIVATE);
	}

	static EventCounter getInstance(Context context) {
		return new EventCounter(context);
	}

	void addDroppedEvents(long count) {
		prefs.edit().putLong(KEY, getDroppedEvents() + count).commit();
	}

	long getDroppedEvents() {
		return prefs.getLong(KEY, 0);
	}
}
