package de.daltalix.lib;

/**
 * The events an app may log through {@link IOLSession#logEvent(EventType, String, String)}.
 */
public enum EventType implements TrackingIdentifier {

	ViewAppeared("view", "appeared"),
	ViewRefreshed("view", "refreshed"),
	ViewDisappeared("view", "disappeared");

	private final String c;
	private final String n;

	EventType(String category, String name) {
		c = category;
		n = name;
	}

	@Override
	public String getCategory() {
		return c;
	}

	@Override
	public String getName() {
		return n;
	}
}
