/*
 * Passes each app lifecycle callback on to a fixed list of listeners, in array order. The Start,
 * Stop and Pause lifecycle tasks call it on the tracking thread.
 */
package de.daltalix.lib;

import android.content.Context;

final class CompositeLifecycleListener implements LifecycleListener {

	/**
	 * Only a ConfigDefaults instance is registered, so each callback reaches exactly one listener.
	 */
	private final LifecycleListener[] listeners = new LifecycleListener[] {
		new ConfigDefaults()
	};

	@Override
	public void onStart(Context context) {
		for (LifecycleListener listener : listeners) {
			listener.onStart(context);
		}
	}

	@Override
	public void onStop(Context context) {
		for (LifecycleListener listener : listeners) {
			listener.onStop(context);
		}
	}

	@Override
	public void onPause(Context context) {
		for (LifecycleListener listener : listeners) {
			listener.onPause(context);
		}
	}
}
