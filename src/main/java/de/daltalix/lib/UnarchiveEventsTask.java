/*
 * Loads archived events into the cache when the app returns to the foreground, but only when the
 * cache is empty, so events still in memory are never replaced.
 */
package de.daltalix.lib;

class UnarchiveEventsTask extends IOLSession.TrackingTask {

	final IOLSession session;

	UnarchiveEventsTask(IOLSession session) {
		this.session = session;
	}

	@Override public void execute() {
		if (session.cachedEvents != null && session.cachedEvents.length() > 0) {
			Logger.debug(session.cachedEvents.length() + " cached events still in memory");
		} else {
			session.cachedEvents = session.eventArchive.unarchive();
			Logger.debug("Unarchived " + session.cachedEvents.length() + " cached events");
		}
	}
}
