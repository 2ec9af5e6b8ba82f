/*
 * Implements the HTTP service interface by handing each call, together with one shared OkHttp
 * client, to the matching HttpUtils helper.
 */
package com.garvonor.data;

import com.squareup.okhttp.OkHttpClient;
import com.garvonor.app.common.HttpUtils;
import com.garvonor.data.model.NetworkCallResult;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class DefaultHttpService implements HttpService {

    /**
     * Created once per service instance and reused for every request it makes.
     */
    private OkHttpClient client;

    /**
     * Connect, read and write each get a 10-second timeout, so a stalled connection, read or write
     * gives up after about ten seconds instead of waiting indefinitely.
     */
    public DefaultHttpService(){
        client = new OkHttpClient();
        client.setConnectTimeout(10L, TimeUnit.SECONDS);
        client.setReadTimeout(10L, TimeUnit.SECONDS);
        client.setWriteTimeout(10L, TimeUnit.SECONDS);
    }

    @Override
    public String getText(String url) throws IOException {
        return HttpUtils.get(url, client);
    }

    @Override
    public String postJson(String url, JSONObject json) throws IOException {
        return HttpUtils.post(url, json, client);
    }

    @Override
    public NetworkCallResult getResult(String url) throws IOException {
        return HttpUtils.getResult(url, client);
    }
}
