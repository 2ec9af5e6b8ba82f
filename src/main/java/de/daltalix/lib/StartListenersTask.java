/*
 * Starts the connectivity listeners through lifecycleDispatcher on the tracking thread when the
 * app enters the foreground.
 */
package de.daltalix.lib;

class StartListenersTask extends IOLSession.TrackingTask {

	final IOLSession session;

	StartListenersTask(IOLSession session) {
		this.session = session;
	}

	@Override public void execute() {
		session.lifecycleDispatcher.onStart(session.appContext);
	}
}
