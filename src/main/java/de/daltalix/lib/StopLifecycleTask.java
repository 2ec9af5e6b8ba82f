package de.daltalix.lib;

/**
 * Forwards onStop to the app lifecycle listeners on the tracking thread.
 */
class StopLifecycleTask extends IOLSession.TrackingTask {

	final IOLSession session;

	StopLifecycleTask(IOLSession session) {
		this.session = session;
	}

	@Override public void execute() {
		session.appLifecycleListener.onStop(session.appContext);
	}
}
