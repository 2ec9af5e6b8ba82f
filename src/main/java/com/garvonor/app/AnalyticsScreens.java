/*
 * Holds the ContentSection values that Analytics stores and logs with each screen.
 */
package com.garvonor.app;

/**
 * Names of the parts of the app that analytics reports.
 */
public class AnalyticsScreens {

    public enum ContentSection {
        EDITORIAL, SIDE_SCREEN, MATCHES
    }
}
