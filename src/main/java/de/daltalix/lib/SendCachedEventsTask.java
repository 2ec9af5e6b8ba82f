/*
 * Requests a forced dispatch when the archive holds events. The archived list is only checked, and
 * the dispatch is queued behind tasks already waiting.
 */
package de.daltalix.lib;

import org.json.JSONArray;

class SendCachedEventsTask extends IOLSession.TrackingTask {

	final IOLSession session;

	SendCachedEventsTask(IOLSession session) {
		this.session = session;
	}

	@Override public void execute() {
		JSONArray cachedEvents = session.eventArchive.unarchive();
		if (cachedEvents != null && cachedEvents.length() > 0) {
			IOLSession.dispatchEventsNow();
		}
	}
}
