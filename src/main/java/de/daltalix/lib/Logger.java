/*
 * A thin wrapper over android.util.Log with a fixed tag; the helper methods format listener state
 * and event JSON and log them at debug level.
 */
package de.daltalix.lib;

import android.util.Log;

/**
 * Writes the library's messages to logcat under the tag "DaltaLix"; debug and info only when
 * LogSettings has debug on.
 */
final class Logger {

	private static final String TAG = "DaltaLix";

	static void error(String message) {
		Log.e(TAG, message);
	}

	static void warn(String message) {
		Log.w(TAG, message);
	}

	static void info(String message) {
		if (LogSettings.isDebug()) {
			Log.i(TAG, message);
		}
	}

	static void debug(String message) {
		if (LogSettings.isDebug()) {
			Log.d(TAG, message);
		}
	}

	static void logListenerState(ActivityLifecycleListener listener, boolean started) {
		debug(listener.getClass().getSimpleName() + (started ? " started" : " stopped"));
	}

	static void logExcludedEvent(Event event) {
		// toJson runs before debug checks the flag, so the JSON is built even when debug is off.
		debug("Event excluded by config: " + event.toJson());
	}

	static void logEvent(Event event) {
		debug("Event logged: " + event.toJson());
	}
}
