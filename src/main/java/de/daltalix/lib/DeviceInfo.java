/*
 * Gathers, once in the constructor, the app version, two identifiers, screen metrics, locale, OS
 * and carrier into fields the payload reads directly. Only the package lookup is guarded: if it
 * fails, the version fields keep their defaults of null and 0.
 */
package de.daltalix.lib;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Facts about the app and the device for the payload. The uuids are the installation id and the
 * MD5 hash of the Android id.
 */
final class DeviceInfo {

	final String packageName;
	String versionName;
	int versionCode;
	final Map<String, String> uuids = new HashMap<String, String>();
	final String resolution;
	final int dpi;
	final double screenSize;
	final String language;
	final String country;
	final String osVersion;
	final String platform;
	final String carrier;

	DeviceInfo(Context context) {
		packageName = context.getPackageName();
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
			versionName = info.versionName;
			versionCode = info.versionCode;
		} catch (Exception e) {
			Logger.error(e + " when reading the package info: " + e.getMessage());
		}
		uuids.put("installationId", InstallationId.getInstallationId(context));
		uuids.put("androidId", Md5Hash.md5Hex(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID)));

		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		resolution = metrics.widthPixels + "x" + metrics.heightPixels;
		dpi = metrics.densityDpi;
		// Dividing each axis in pixels by its physical dpi gives inches, and the diagonal is
		// rounded to one decimal. For example, 1080/400 = 2.7 and 1920/400 = 4.8 give a hypot of
		// 5.507, stored as 5.5.
		screenSize = Math.round(Math.hypot(metrics.widthPixels / metrics.xdpi, metrics.heightPixels / metrics.ydpi) * 10) / 10.0;

		language = Locale.getDefault().getLanguage();
		country = Locale.getDefault().getCountry();
		osVersion = Build.VERSION.RELEASE;
		platform = Build.MANUFACTURER + " " + Build.MODEL;
		TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// With no telephony service, the carrier is an empty string rather than null.
		carrier = telephony != null ? telephony.getNetworkOperatorName() : "";
	}
}
