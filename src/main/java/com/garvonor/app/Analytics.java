/*
 * Logs screens, sections, events and timings to the debug log through a lazily created singleton.
 * trackSection stores the section that every later trackScreen line reports. The static page name
 * set by setPageName becomes the label of the three-argument trackEvent. sendEvent and
 * trackEventWithValue only forward to trackEvent.
 */
package com.garvonor.app;

import android.content.Context;
import android.util.Log;

/**
 * The app's analytics tracker: screens, content sections, events and timings. No analytics
 * service is reachable here, so each hit goes to the log under the tag "Analytics".
 */
public class Analytics {

    private static final String TAG = "Analytics";
    private static Analytics instance;
    /**
     * Static and shared by all callers; it is null until setPageName is first called, and a null
     * is logged as "null".
     */
    private static String pageName;
    private AnalyticsScreens.ContentSection contentSection;

    public static Analytics getInstance() {
        if (instance == null) {
            instance = new Analytics();
        }
        return instance;
    }

    public static void setPageName(String name) {
        pageName = name;
    }

    public void setContentSection(AnalyticsScreens.ContentSection section) {
        contentSection = section;
    }

    public void trackSection(AnalyticsScreens.ContentSection section) {
        setContentSection(section);
        Log.d(TAG, "section " + section);
    }

    public void trackScreen(String screenName) {
        Log.d(TAG, "screen " + screenName + " section " + contentSection);
    }

    public void trackEvent(Context context, String category, String action) {
        // Uses the current page name as the label and 0 as the value, so the label reflects
        // whichever page last called setPageName.
        trackEvent(context, category, action, pageName, 0L);
    }

    public void trackEvent(Context context, String category, String action, String label) {
        trackEvent(context, category, action, label, 0L);
    }

    public void trackEvent(Context context, String category, String action, String label, long value) {
        Log.d(TAG, "event " + category + " / " + action + " / " + label + " / " + value);
    }

    public void sendEvent(Context context, String category, String action, String label) {
        trackEvent(context, category, action, label);
    }

    public void sendEvent(Context context, String category, String action, String label, long value) {
        trackEvent(context, category, action, label, value);
    }

    public void trackEventWithValue(Context context, String category, String action, String label, long value) {
        trackEvent(context, category, action, label, value);
    }

    public void trackTiming(Context context, String category, String variable, String label, long millis) {
        Log.d(TAG, "timing " + category + " / " + variable + " / " + label + " / " + millis);
    }

    /**
     * Logs the time passed since startMillis.
     */
    public void logTiming(long startMillis, String what) {
        // what is appended right after "ms" with no space. For example, a start of 1000 and a
        // current time of 1250 with what " load" logs "250 ms load".
        Log.d(TAG, (System.currentTimeMillis() - startMillis) + " ms" + what);
    }
}
