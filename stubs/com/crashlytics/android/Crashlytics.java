// Stand-in for Crashlytics (a crash-reporting service): logs through android.util.Log instead of reporting.
package com.crashlytics.android;

import android.util.Log;

public class Crashlytics {
    private static final String TAG = "Crashlytics";

    public static void log(String message) {
        Log.d(TAG, String.valueOf(message));
    }

    public static void logException(Throwable throwable) {
        Log.w(TAG, throwable);
    }
}
