package de.daltalix.lib;

/**
 * Forwards onStart to the app lifecycle listeners on the tracking thread, queued on the first
 * start and on each return to the foreground, after handleStop paused them.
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
