/*
 * Stops the connectivity listeners through lifecycleDispatcher on the tracking thread when the
 * last activity stops.
 */
package de.daltalix.lib;

class StopListenersTask extends IOLSession.TrackingTask {

	final IOLSession session;

	StopListenersTask(IOLSession session) {
		this.session = session;
	}

	@Override public void execute() {
		session.lifecycleDispatcher.onStop(session.appContext);
	}
}
