/*
 * Trims a JSON array of events to its newest entries, assuming the oldest come first.
 */
package de.daltalix.lib;

import org.json.JSONArray;

/**
 * Keeps at most max events, dropping the oldest ones first.
 */
final class EventTrimmer {

	/**
	 * For example, 12 events with max 10 keep indices 2 to 11; at or under max, the same array
	 * comes back unchanged.
	 */
	static JSONArray trim(JSONArray events, int max) {
		if (events.length() <= max) {
			return events;
		}
		JSONArray trimmed = new JSONArray();
		for (int i = events.length() - max; i < events.length(); i++) {
			trimmed.put(events.opt(i));
		}
		return trimmed;
	}
}
