/*
 * Drops the pending copy of sent events and clears dispatchThread, so SendEventsTask can start
 * another dispatch.
 */
package de.daltalix.lib;

class FinishDispatchTask extends IOLSession.TrackingTask {

	final IOLSession session;

	FinishDispatchTask(IOLSession session) {
		this.session = session;
	}

	@Override public void execute() {
		session.eventArchive.clearPending();
		session.dispatchThread = null;
	}
}
