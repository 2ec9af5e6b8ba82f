/*
 * Subclasses name an action; onStart registers this receiver for that action and onStop
 * unregisters it, and the flag makes repeated calls do nothing.
 */
package de.daltalix.lib;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

/**
 * A receiver registered for its action while the app is in the foreground.
 */
abstract class ReceiverBase extends BroadcastReceiver implements ActivityLifecycleListener {

	private boolean registered = false;

	abstract String getAction();

	@Override
	public void onStart(Context context) {
		if (!registered) {
			context.registerReceiver(this, new IntentFilter(getAction()));
			registered = true;
		}
	}

	@Override
	public void onStop(Context context) {
		if (registered) {
			// Unregistering a receiver that is not registered throws IllegalArgumentException,
			// which the flag prevents.
			context.unregisterReceiver(this);
			registered = false;
		}
	}
}
