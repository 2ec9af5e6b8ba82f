/*
 * Records one HTTP call under a fixed response type. initNetworkCall stamps the URL and start time
 * and clears the answer. setJsonString and setError fill the answer directly, while
 * setDataFromNetworkResultObj also measures the response time.
 */
package com.garvonor.data.model;

/**
 * Timing and outcome of one HTTP call, reported to AdAnalytics under its response type (for
 * example "feed_api_request").
 */
public class NetworkCallResult {

    private final String responseType;
    private String url;
    private long startTime;
    private long responseTime;
    private String jsonString;
    private Throwable error;

    public NetworkCallResult(String responseType) {
        this.responseType = responseType;
    }

    /**
     * Clearing the answer fields lets one object be reused for a new call without mixing in the
     * last call's result.
     */
    public void initNetworkCall(String url) {
        this.url = url;
        this.startTime = System.currentTimeMillis();
        this.responseTime = 0;
        this.jsonString = null;
        this.error = null;
    }

    /**
     * Takes over the answer of a call made elsewhere; the time counts from initNetworkCall.
     */
    public void setDataFromNetworkResultObj(NetworkCallResult result) {
        this.jsonString = result.jsonString;
        this.error = result.error;
        // With a start time of 1000 ms and a current time of 1350 ms, the response time is 350. A
        // call made without initNetworkCall counts from 0.
        this.responseTime = System.currentTimeMillis() - this.startTime;
    }

    /**
     * This does not touch responseTime, which only setDataFromNetworkResultObj measures.
     */
    public void setJsonString(String jsonString) {
        this.jsonString = jsonString;
    }

    public void setError(Throwable error) {
        this.error = error;
    }

    /**
     * Only the error decides this; a null jsonString without an error is not treated as a failure.
     */
    public boolean hasError() {
        return error != null;
    }

    public Throwable getError() {
        return error;
    }

    public String getJsonString() {
        return jsonString;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getResponseTime() {
        return responseTime;
    }

    public String getResponseType() {
        return responseType;
    }

    public String getUrl() {
        return url;
    }
}
