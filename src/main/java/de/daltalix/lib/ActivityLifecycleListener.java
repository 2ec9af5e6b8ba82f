/*
 * Both callbacks receive the context to act on; ReceiverBase uses it to register and unregister
 * itself.
 */
package de.daltalix.lib;

import android.content.Context;

/**
 * Listeners started when the app comes to the foreground and stopped when it goes to the
 * background.
 */
interface ActivityLifecycleListener {
	void onStart(Context context);

	void onStop(Context context);
}
