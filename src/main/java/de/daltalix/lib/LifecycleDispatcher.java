/*
 * Forwards start and stop to its ConnectivityReceiver and logs each listener's new state after the
 * call. StartListenersTask and StopListenersTask drive it on the tracking thread.
 */
package de.daltalix.lib;

import android.content.Context;

class LifecycleDispatcher implements ActivityLifecycleListener {

	private final ActivityLifecycleListener[] listeners = new ActivityLifecycleListener[] {
		new ConnectivityReceiver()
	};

	@Override
	public void onStart(Context context) {
		for (ActivityLifecycleListener listener : listeners) {
			listener.onStart(context);
			Logger.logListenerState(listener, true);
		}
	}

	@Override
	public void onStop(Context context) {
		for (ActivityLifecycleListener listener : listeners) {
			listener.onStop(context);
			Logger.logListenerState(listener, false);
		}
	}
}
