/*
 * Callbacks for app start, stop and pause, each given a Context.
 */
package de.daltalix.lib;

import android.content.Context;

interface LifecycleListener {
	void onStart(Context context);

	void onStop(Context context);

	void onPause(Context context);
}
