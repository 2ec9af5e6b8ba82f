/*
 * Captures one event as immutable data and renders it as JSON for the payload and the debug log.
 * The timestamp is taken when the object is built, not when it is sent.
 */
package de.daltalix.lib;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One tracked event: its identifier, the caller's own category and name (left out when null) and
 * the time it was created, in seconds.
 */
final class Event {

	private final TrackingIdentifier identifier;
	private final String category;
	private final String name;
	private final long timestamp = System.currentTimeMillis() / 1000;

	Event(TrackingIdentifier identifier, String category, String name) {
		this.identifier = identifier;
		this.category = category;
		this.name = name;
	}

	TrackingIdentifier getIdentifier() {
		return identifier;
	}

	JSONObject toJson() {
		JSONObject json = new JSONObject();
		try {
			// The identifier is flattened to "category.name", the same form Config matches
			// excluded events against.
			json.put("identifier", identifier.getCategory() + "." + identifier.getName());
			json.putOpt("category", category);
			json.putOpt("name", name);
			json.put("timestamp", timestamp);
		} catch (JSONException e) {
			// A failed put is logged, and the partly filled object is still returned.
			Logger.error(e + " when creating event json: " + e.getMessage());
		}
		return json;
	}
}
