/*
 * Answers connectivity questions by asking the ConnectivityManager afresh on each call through the
 * IOLSession context, so that session must have a context before either method is used.
 */
package de.daltalix.lib;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The device's current connection, read from the ConnectivityManager of the session's context.
 */
final class NetworkUtil {

	enum NetworkType {
		UNKNOWN("unknown"),
		NONE("none"),
		WIFI("wifi"),
		MOBILE("mobile"),
		ETHERNET("ethernet");

		private final String value;

		NetworkType(String value) {
			this.value = value;
		}

		String getValue() {
			return value;
		}
	}

	private static NetworkInfo activeNetwork() {
		ConnectivityManager cm = (ConnectivityManager) IOLSession.getInstance().getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm == null ? null : cm.getActiveNetworkInfo();
	}

	static boolean isConnected() {
		NetworkInfo info = activeNetwork();
		return info != null && info.isConnected();
	}

	static NetworkType getNetworkType() {
		NetworkInfo info = activeNetwork();
		// No active network and an unconnected one both report NONE, matching isConnected
		// returning false.
		if (info == null || !info.isConnected()) {
			return NetworkType.NONE;
		}
		switch (info.getType()) {
			case ConnectivityManager.TYPE_WIFI:
				return NetworkType.WIFI;
			case ConnectivityManager.TYPE_MOBILE:
				return NetworkType.MOBILE;
			case ConnectivityManager.TYPE_ETHERNET:
				return NetworkType.ETHERNET;
			// Any other type, such as Bluetooth or VPN, maps to UNKNOWN.
			default:
				return NetworkType.UNKNOWN;
		}
	}
}
