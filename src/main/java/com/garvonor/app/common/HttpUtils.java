/*
 * Synchronous OkHttp helpers: get and post build a request and pass it to execute, which either
 * returns the whole body as a string or throws. The calls block, so they belong off the main
 * thread.
 */
package com.garvonor.app.common;

import com.garvonor.data.model.NetworkCallResult;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONObject;

/**
 * Plain HTTP calls returning the body as text. A status other than 2xx is an IOException.
 */
public class HttpUtils {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    public static String get(String url, OkHttpClient client) throws IOException {
        return execute(new Request.Builder().url(url).build(), client);
    }

    public static String post(String url, JSONObject json, OkHttpClient client) throws IOException {
        // The JSON object is sent as its toString() text with a UTF-8 JSON content type.
        return execute(new Request.Builder().url(url).post(RequestBody.create(JSON, json.toString())).build(), client);
    }

    /**
     * Same as get, with the failure kept in the result instead of thrown.
     */
    public static NetworkCallResult getResult(String url, OkHttpClient client) {
        // The result starts with a null JSON string; on failure only the error is set.
        NetworkCallResult result = new NetworkCallResult(null);
        try {
            result.setJsonString(get(url, client));
        } catch (IOException e) {
            result.setError(e);
        }
        return result;
    }

    private static String execute(Request request, OkHttpClient client) throws IOException {
        Response response = client.newCall(request).execute();
        if (!response.isSuccessful()) {
            // The body is closed before throwing so the connection is released; e.g. a 404 throws
            // "HTTP 404 for" followed by the URL.
            response.body().close();
            throw new IOException("HTTP " + response.code() + " for " + request.urlString());
        }
        // string() reads the whole body into memory and closes it.
        return response.body().string();
    }

    public static String readString(InputStream stream) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int read;
        try {
            while ((read = stream.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } finally {
            stream.close();
        }
        // Decoding waits until all bytes are in, so a UTF-8 character split across two 4096-byte
        // reads is still decoded correctly.
        return out.toString("UTF-8");
    }
}
