/*
 * Logs the session's in-memory event cache and writes it to the event archive; handleStop queues
 * this right after a forced dispatch.
 */
package de.daltalix.lib;

class ArchiveEventsTask extends IOLSession.TrackingTask {

	final IOLSession session;

	ArchiveEventsTask(IOLSession session) {
		this.session = session;
	}

	@Override public void execute() {
		EventLog.logArchive("Archiving events: " + session.cachedEvents.length() + "\n" + session.cachedEvents.toString());
		session.eventArchive.archive(session.cachedEvents);
	}
}
