// Stand-in for Quantcast's QuantcastClient (a measurement service): keeps the session state locally and
// records nothing remote.
package com.quantcast.measurement.service;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class QuantcastClient {
    private static String sessionId;
    private static final List<String> events = new ArrayList<String>();

    public static String activityStart(Context context, String apiKey, String userId, String[] labels) {
        if (sessionId == null) {
            sessionId = UUID.randomUUID().toString();
        }
        return sessionId;
    }

    public static void activityStop() {
        sessionId = null;
    }

    public static void logEvent(String eventName) {
        events.add(eventName);
    }
}
