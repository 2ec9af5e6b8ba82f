/*
 * Keeps one eagerly created DefaultHttpClient subclass in a static field, and every caller of
 * getInstance shares that client and its cookie store.
 */
package com.widget.sdk.http;

import org.apache.http.impl.client.DefaultHttpClient;

/**
 * The one HttpClient of the process: its cookie store keeps the widget service's session cookies
 * from one request to the next.
 */
public class SessionCookies extends DefaultHttpClient {
    private static final SessionCookies instance = new SessionCookies();

    public static SessionCookies getInstance() {
        return instance;
    }
}
