/*
 * Both routes end in IOLSession.dispatchEvent; logEvent passes the EventType itself as the
 * identifier.
 */
package de.daltalix.lib;

/**
 * Turns built-in and logged events into an Event and hands it to the session.
 */
final class EventTracker {

	static void track(TrackingIdentifier identifier) {
		IOLSession.getInstance().dispatchEvent(new Event(identifier, null, null));
	}

	static void logEvent(EventType eventType, String category, String name) {
		IOLSession.getInstance().dispatchEvent(new Event(eventType, category, name));
	}
}
