/*
 * Lets JsonSource implementations share one ApiClient by forwarding cache, parsing, URL and timing
 * helpers to it. Its own fetch always goes through the client's cache path and never the network,
 * so subclasses must add network access themselves.
 */
package com.garvonor.data;

import com.garvonor.app.listeners.JsonSource;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

public abstract class ApiClientBase implements JsonSource {
    protected ApiClient client;

    public ApiClientBase(ApiClient client) {
        this.client = client;
    }

    public String appendAppVersion(String url) {
        return this.client.appendAppVersion(url);
    }

    public Object parseResponse(boolean allFields, boolean isArray, String jsonString) throws ApiException {
        return this.client.parseResponse(allFields, isArray, jsonString);
    }

    public void saveToCache(String result, String url) throws UnsupportedEncodingException {
        this.client.saveToCache(result, url);
    }

    public HttpService getHttpService() {
        return this.client.getHttpService();
    }

    public void recordCallTime(String url, FtbApiClient.DataSource dataSource, long time) {
        this.client.recordCallTime(url, dataSource, time);
    }

    public String appendAppName(String url, boolean isArray) {
        return this.client.appendAppName(url, isArray);
    }

    protected Object fetch(String url, boolean allFields, boolean isArray) throws IOException, ApiException {
        // Uses the client's full fetch, so app_name and the versioned cache key are built the same
        // way as on a network fetch.
        return this.client.fetch(url, FtbApiClient.DataSource.FROM_CACHE, allFields, isArray);
    }
}
