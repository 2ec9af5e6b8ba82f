/*
 * Puts events left pending by a dispatch back in front of the cache, archives the merged list and
 * clears the pending copy. It resets dispatchThread whether or not anything was pending, so a new
 * dispatch can start.
 */
package de.daltalix.lib;

import org.json.JSONArray;

class ReenqueueCachedTask extends IOLSession.TrackingTask {

	final IOLSession session;

	ReenqueueCachedTask(IOLSession session) {
		this.session = session;
	}

	@Override public void execute() {
		if (session.eventArchive.hasPending()) {
			JSONArray archived = session.eventArchive.getPending();
			EventLog.logQueue("Cached: " + session.cachedEvents.length() + " events.");
			EventLog.logQueue("Reenqueued: " + archived.length() + " events.");
			// Pending events go first: 3 pending and 2 cached give 5 events, with the 3 pending
			// ones at the front.
			session.cachedEvents = JsonArrayUtils.concat(archived, session.cachedEvents);
			session.eventArchive.archive(session.cachedEvents);
			EventLog.logQueue("Merged: " + session.cachedEvents.length() + " events.");
			EventLog.logQueue("Events: " + session.cachedEvents.toString());
			session.eventArchive.clearPending();
		}
		session.dispatchThread = null;
	}
}
