/*
 * Reactivates a terminated session. startTracking and resumeSession queue it just before a forced
 * dispatch.
 */
package de.daltalix.lib;

class RestartSessionTask extends IOLSession.TrackingTask {

	final IOLSession session;

	RestartSessionTask(IOLSession session) {
		this.session = session;
	}

	@Override public void execute() {
		if (!session.sessionActive) {
			Logger.info("IOLSession has been restarted.");
			session.sessionActive = true;
		}
	}
}
