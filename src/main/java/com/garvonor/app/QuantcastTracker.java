/*
 * Static wrappers that forward session start, session stop and event logging to QuantcastClient,
 * each skipped entirely on tablets.
 */
package com.garvonor.app;

import android.content.Context;

import com.garvonor.app.common.AppInfo;

public class QuantcastTracker {
    public static void startSession(Context context) {
        if (shouldTrack()) {
            com.quantcast.measurement.service.QuantcastClient.activityStart(context, "YOUR_QUANTCAST_API_KEY", null, null);
        }
    }

    public static void endSession() {
        if (shouldTrack()) {
            com.quantcast.measurement.service.QuantcastClient.activityStop();
        }
    }

    public static void logEvent(String label) {
        if (shouldTrack()) {
            com.quantcast.measurement.service.QuantcastClient.logEvent(label);
        }
    }

    /**
     * Tablet detection alone decides tracking: on phones every call goes through, and on tablets
     * all three become no-ops.
     */
    private static boolean shouldTrack() {
        return !AppInfo.isTablet();
    }
}
