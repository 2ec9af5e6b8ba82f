/*
 * Turns connectivity broadcasts into tracking events. The first broadcast only records a baseline.
 * Later ones track a lost or established connection when the connected state flips, and a switched
 * interface when the network type changes.
 */
package de.daltalix.lib;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;

final class ConnectivityReceiver extends ReceiverBase {

	private boolean firstEvent = true;

	private boolean connected = false;
	private NetworkUtil.NetworkType networkType = NetworkUtil.NetworkType.UNKNOWN;

	@Override
	public void onReceive(Context context, Intent intent) {

		final boolean connectivity;
		final Bundle bundle = intent.getExtras();
		// The extra's presence alone marks the state as disconnected; its value is not read.
		if (bundle != null && bundle.containsKey(ConnectivityManager.EXTRA_NO_CONNECTIVITY)) {
			connectivity = false;
		} else {
			connectivity = true;
		}

		if (firstEvent) {
			// initial network state, just store it.
			firstEvent = false;
			connected = connectivity;
			networkType = NetworkUtil.getNetworkType();
		} else {
			if (connectivity != connected) {
				if (connectivity) {
					EventTracker.track(TrackingEvent.InternetConnectionEstablished);
				} else {
					EventTracker.track(TrackingEvent.InternetConnectionLost);
				}
				connected = connectivity;
			}

			final NetworkUtil.NetworkType currentNetworkType = NetworkUtil.getNetworkType();
			// NONE is ignored and not stored, so a sequence of type A, then NONE, then A again
			// tracks no interface switch.
			if (currentNetworkType != networkType && currentNetworkType != NetworkUtil.NetworkType.NONE) {
				EventTracker.track(TrackingEvent.InternetConnectionSwitchedInterface);
				networkType = currentNetworkType;
			}
		}
	}

	@Override
	String getAction() {
		return ConnectivityManager.CONNECTIVITY_ACTION;
	}
}
