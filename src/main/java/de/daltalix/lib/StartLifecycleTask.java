package de.daltalix.lib;

/**
 * Forwards onStart to the app lifecycle listeners on the tracking thread, queued only on the first
 * start.
 */
class StartLifecycleTask extends IOLSession.TrackingTask {

	final IOLSession session;

	StartLifecycleTask(IOLSession session) {
		this.session = session;
	}

	@Override public void execute() {
		session.appLifecycleListener.onStart(session.appContext);
	}
}
