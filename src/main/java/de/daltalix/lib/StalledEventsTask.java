/*
 * On the first start, moves events left pending by an earlier dispatch in front of the cache and
 * clears the pending copy. Unlike ReenqueueCachedTask, it neither archives the result nor touches
 * dispatchThread.
 */
package de.daltalix.lib;

import org.json.JSONArray;

class StalledEventsTask extends IOLSession.TrackingTask {

	final IOLSession session;

	StalledEventsTask(IOLSession session) {
		this.session = session;
	}

	@Override public void execute() {
		Logger.debug("Checking for stalled events.");
		if (session.eventArchive.hasPending()) {
			JSONArray archived = session.eventArchive.getPending();
			EventLog.logQueue("Cached: " + session.cachedEvents.length() + " events.");
			Logger.debug("Reenqueued " + archived.length() + " stalled events.");
			session.cachedEvents = JsonArrayUtils.concat(archived, session.cachedEvents);
			EventLog.logQueue("Merged: " + session.cachedEvents.length() + " events.");
			session.eventArchive.clearPending();
		} else {
			Logger.debug("No stalled events found.");
		}
	}
}
