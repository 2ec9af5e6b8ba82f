/*
 * Holds one process-wide flag that Logger reads on every debug or info call.
 */
package de.daltalix.lib;

/**
 * The debug switch for the library's log: while off, only warnings and errors are written.
 */
final class LogSettings {

	/**
	 * volatile, so a change is seen by other threads without locking.
	 */
	private static volatile boolean debug = false;

	static void setDebug(boolean debug) {
		LogSettings.debug = debug;
	}

	static boolean isDebug() {
		return debug;
	}
}
