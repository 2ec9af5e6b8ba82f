/*
 * Implemented by EventType; Event and Config join the two parts as "category.name".
 */
package de.daltalix.lib;

/**
 * Names an event by its category and name, e.g. "application" and "start".
 */
interface TrackingIdentifier {
	String getCategory();

	String getName();
}
