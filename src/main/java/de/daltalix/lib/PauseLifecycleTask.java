package de.daltalix.lib;

/**
 * Forwards onPause to the app lifecycle listeners on the tracking thread when the last activity
 * stops.
 */
class PauseLifecycleTask extends IOLSession.TrackingTask {

	final IOLSession session;

	PauseLifecycleTask(IOLSession session) {
		this.session = session;
	}

	@Override void execute() {
		session.appLifecycleListener.onPause(session.appContext);
	}
}
