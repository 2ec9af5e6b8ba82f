/*
 * Loads JSON from the network or from a versioned file cache and parses it into Gson trees,
 * logging each call for crash reports. A fetch first appends an app_name query parameter and
 * builds the cache key by appending the app version. It then either reads the cache, or downloads
 * the text and saves it under that key. parseResponse returns one of three things: a parsed
 * element, the response's data member after a status check, or the raw string. Network calls
 * slower than four seconds are reported to analytics.
 */
package com.garvonor.data;

import android.content.Context;
import android.content.pm.PackageManager;

import com.crashlytics.android.Crashlytics;
import com.garvonor.app.AppPreferences;
import com.garvonor.app.Application;
import com.garvonor.app.Analytics;
import com.garvonor.app.listeners.JsonSource;
import com.garvonor.app.common.FileCache;
import com.garvonor.app.common.HttpUtils;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.net.URLEncoder;

import org.json.JSONObject;

public class ApiClient implements JsonSource {
    /**
     * Appended to every cache key, so a response cached under another app version is not found.
     */
    private String appVersion = Application.getInstance().getAppVersion();
    private FileCache cache;
    protected HttpService httpService;

    public ApiClient(Context context) {
        this.httpService = new DefaultHttpService();
        // The cache name carries the package version code, or 0 when the package lookup fails.
        this.cache = new FileCache("cache" + String.valueOf(getVersionCode(context)));
    }

    private static int getVersionCode(Context context) {
        int v = 0;
        try {
            v = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return v;
    }

    @Override
    public JsonElement fetch(String url, FtbApiClient.DataSource dataSource) throws IOException, ApiException {
        long startTime = System.currentTimeMillis();
        // allFields false and isArray true make parseResponse return the checked data member,
        // which this cast expects. The measured time also covers parsing and any cache write.
        JsonElement result = (JsonElement) fetch(url, dataSource, false, true);
        recordCallTime(url, dataSource, System.currentTimeMillis() - startTime);
        return result;
    }

    public Object fetch(String url, FtbApiClient.DataSource dataSource, boolean allFields, boolean isArray) throws IOException, ApiException {
        Crashlytics.log("API call: " + url + " from: " + dataSource.name());
        return parseResponse(allFields, isArray, resolveResponse(appendAppName(url, isArray), dataSource));
    }

    public String appendAppName(String url, boolean isArray) {
        String appName = Application.getAppName();
        // Only array requests get app_name, and only when the name is non-empty. For example,
        // "/x?a=1" becomes "/x?a=1&app_name=" followed by the name, while "/x" gets "?app_name="
        // instead.
        if (!isArray || appName.equals("")) {
            return url;
        }
        if (url.contains("?")) {
            return url + "&app_name=" + appName;
        }
        return url + "?app_name=" + appName;
    }

    private String resolveResponse(String url, FtbApiClient.DataSource dataSource) throws IOException {
        String cacheKey = appendAppVersion(url);
        String result;
        // FROM_CACHE never touches the network. Every other source downloads the text and
        // overwrites the cached copy under the same key.
        if (dataSource == FtbApiClient.DataSource.FROM_CACHE) {
            result = readFromCache(cacheKey);
        } else {
            result = fetchFromNetwork(url);
            saveToCache(result, cacheKey);
        }
        return result;
    }

    private String readFromCache(String url) throws IOException {
        // The key is URL-encoded the same way saveToCache encodes it, so a read finds what a save
        // wrote for the same URL and version.
        String key = URLEncoder.encode(url, "UTF-8");
        if (this.cache.exists(key)) {
            return HttpUtils.readString(this.cache.openStream(key));
        }
        Crashlytics.log("API error - Not in cache: " + key);
        throw new IOException("Not in cache");
    }

    private String fetchFromNetwork(String url) throws IOException {
        try {
            return this.httpService.getText(url);
        } catch (SocketTimeoutException ex) {
            throw ex;
        } catch (IOException ex) {
            String message = "Exception message: " + ex.getMessage() + ", Exception cause: " + ex.getCause();
            Crashlytics.log("API Error: " + url + " :" + message);
            String vbetsApiPrefix = AppPreferences.getInstance(Application.getContext()).getVbetsApiPrefix();
            if (vbetsApiPrefix != null && url.contains(vbetsApiPrefix)) {
                IOException vbetsException = new IOException("VBET Exception: " + ex.getMessage(), ex.getCause());
                vbetsException.setStackTrace(ex.getStackTrace());
                Crashlytics.logException(vbetsException);
            }
            throw ex;
        }
    }

    public Object parseResponse(boolean allFields, boolean isArray, String result) throws ApiException {
        // Non-array responses are parsed whole. Array responses yield the status-checked data
        // member, or the raw text when allFields is set.
        if (!isArray) {
            return new JsonParser().parse(result);
        }
        if (!allFields) {
            return extractData(result);
        }
        return result;
    }

    private Object extractData(String jsonString) throws ApiException {
        try {
            JsonObject json = new JsonParser().parse(jsonString).getAsJsonObject();
            checkStatus(json);
            return json.get("data");
        } catch (RuntimeException ex) {
            throw new ApiException(ex);
        }
    }

    public void saveToCache(String result, String cacheKey) throws UnsupportedEncodingException {
        this.cache.save(new ByteArrayInputStream(result.getBytes("UTF-8")), URLEncoder.encode(cacheKey, "UTF-8"));
    }

    public HttpService getHttpService() {
        return this.httpService;
    }

    private void checkStatus(JsonObject response) throws ApiException {
        // Any status value other than "success" throws, using the body's message field as the
        // exception message.
        if (!response.get("status").getAsString().equals("success")) {
            throw new ApiException(response.get("message").getAsString());
        }
    }

    public String appendAppVersion(String url) {
        return url + this.appVersion;
    }

    public void recordCallTime(String url, FtbApiClient.DataSource dataSource, long time) {
        if (dataSource == FtbApiClient.DataSource.FROM_NETWORK && time > 4000) {
            // Seconds are rounded down to a multiple of four. For example, 9500 ms gives 9500 /
            // 4000 = 2, times 4, so "More than 8 seconds". Exactly 4000 ms is not reported.
            int slot = (int) ((time / 4000) * 4);
            Analytics.getInstance().trackEvent(Application.getContext(), "API Slow Response", "More than " + slot + " seconds", url);
        }
    }

    public void postJson(JSONObject jsonObject, String url) {
        try {
            // Failures of the post are not passed on to the caller.
            this.httpService.postJson(url, jsonObject);
        } catch (IOException e) {
        }
    }
}
