/*
 * Prefixes each message with its area and logs it through Logger.debug, so the message appears
 * only in debug mode.
 */
package de.daltalix.lib;

/**
 * Debug messages about the archive and the event queue.
 */
final class EventLog {

	static void logArchive(String message) {
		Logger.debug("[archive] " + message);
	}

	static void logQueue(String message) {
		Logger.debug("[queue] " + message);
	}
}
