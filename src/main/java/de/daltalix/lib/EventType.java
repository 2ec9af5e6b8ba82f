/*
 * Each constant carries a fixed category and name, which form its "category.name" identifier both
 * in events and in the config's exclusion list.
 */
package de.daltalix.lib;

/**
 * The events an app may log through {@link IOLSession#logEvent(EventType, String, String)}.
 */
public enum EventType implements TrackingIdentifier {

	ViewAppeared("view", "appeared"),
	ViewRefreshed("view", "refreshed"),
	ViewDisappeared("view", "disappeared");

	private final String category;
	private final String name;

	EventType(String category, String name) {
		this.category = category;
		this.name = name;
	}

	@Override
	public String getCategory() {
		return category;
	}

	@Override
	public String getName() {
		return name;
	}
}
