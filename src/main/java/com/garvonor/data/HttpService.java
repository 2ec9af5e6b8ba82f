/*
 * Network calls the data layer makes: fetch text, post JSON, or fetch a full result, each of which
 * can fail with IOException.
 */
package com.garvonor.data;

import com.garvonor.data.model.NetworkCallResult;

import java.io.IOException;

import org.json.JSONObject;

public interface HttpService {

    String getText(String url) throws IOException;
    String postJson(String url, JSONObject json) throws IOException;
    NetworkCallResult getResult(String url) throws IOException;

}
