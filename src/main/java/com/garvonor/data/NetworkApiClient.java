/*
 * Adds network access with per-call reporting on top of the shared ApiClient. Cache reads go
 * through the base class. Network reads fetch the text and cache it under the same key a cache
 * read would use. They then parse it, report the NetworkCallResult to ad analytics and record slow
 * calls. One NetworkCallResult is reused across calls on an instance and reset by each request.
 */
package com.garvonor.data;

import com.crashlytics.android.Crashlytics;
import com.garvonor.app.AdAnalytics;
import com.garvonor.data.model.NetworkCallResult;
import com.google.gson.JsonElement;

import java.io.IOException;
import java.net.SocketTimeoutException;

public class NetworkApiClient extends ApiClientBase {
    NetworkCallResult networkResult;

    public NetworkApiClient(ApiClient client, String responseType) {
        super(client);
        this.networkResult = new NetworkCallResult(responseType);
    }

    @Override
    public JsonElement fetch(String url, FtbApiClient.DataSource dataSource) throws IOException, ApiException {
        // Same defaults as ApiClient.fetch: the status-checked data member of an array response.
        return (JsonElement) fetch(url, dataSource, false, true);
    }

    public Object fetch(String url, FtbApiClient.DataSource dataSource, boolean allFields, boolean isArray) throws IOException, ApiException {
        Object fetch;
        String urlWithAppName = appendAppName(url, isArray);
        if (dataSource == FtbApiClient.DataSource.FROM_CACHE) {
            // ApiClient.fetch adds app_name itself, so the cache key matches the one saved below.
            fetch = fetch(url, allFields, isArray);
        } else {
            try {
                fetch = callNetwork(urlWithAppName, allFields, isArray);
            } catch (IOException ex) {
                // Failed requests and failed parses are reported here, because callNetwork reports
                // only after success.
                recordNetworkCall();
                throw ex;
            } catch (ApiException ex) {
                recordNetworkCall();
                throw ex;
            }
        }
        return fetch;
    }

    private Object callNetwork(String url, boolean allFields, boolean isArray) throws IOException, ApiException {
        Crashlytics.log("API call: " + url + " from: " + FtbApiClient.DataSource.FROM_NETWORK);
        String result = requestJsonLogged(url);
        // The key is the URL with app_name plus the app version. This is the key ApiClient builds
        // for a FROM_CACHE read of the same URL.
        saveToCache(result, appendAppVersion(url));
        // Reporting and timing happen only after the response has been cached and parsed; a
        // response that fails parsing is reported once, by fetch's catch.
        Object parsed = parseResponse(allFields, isArray, result);
        recordNetworkCall();
        // Uses the response time held by the result object, and anything over 4000 ms is tracked
        // as slow.
        recordCallTime(url, FtbApiClient.DataSource.FROM_NETWORK, this.networkResult.getResponseTime());
        return parsed;
    }

    public String requestJson(String url) throws IOException {
        this.networkResult.initNetworkCall(url);
        this.networkResult.setDataFromNetworkResultObj(getHttpService().getResult(url));
        // Only IOException errors are thrown. Any other recorded error falls through to returning
        // the JSON string the result holds.
        if (this.networkResult.hasError() && (this.networkResult.getError() instanceof IOException)) {
            throw ((IOException) this.networkResult.getError());
        }
        return this.networkResult.getJsonString();
    }

    protected String requestJsonLogged(String url) throws IOException {
        try {
            return requestJson(url);
        } catch (SocketTimeoutException ex) {
            throw ex;
        } catch (IOException ex) {
            String message = "Exception message: " + ex.getMessage() + ", Exception cause: " + ex.getCause();
            Crashlytics.log("API Error: " + url + " :" + message);
            // Timeouts skip logging. Other errors are logged, and one with neither a message nor a
            // cause is also reported as a non-fatal exception before being rethrown.
            if (!(ex.getMessage() == null && ex.getCause() == null)) {
                throw ex;
            }
            Crashlytics.logException(ex);
            throw ex;
        }
    }

    private void recordNetworkCall() {
        // Reporting is skipped when the result's start time is not positive.
        if (this.networkResult.getStartTime() > 0) {
            AdAnalytics.reportNetworkCall(this.networkResult);
        }
    }
}
