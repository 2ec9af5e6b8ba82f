/*
 * Keeps a count that track increments under the instance lock.
 */
package com.widget.sdk.util;

/**
 * Counts the requests made to the widget service in this process.
 */
public class RequestTracker {
    private int requests;

    public synchronized void track() {
        requests++;
    }
}
