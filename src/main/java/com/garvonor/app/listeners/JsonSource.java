/*
 * Fetches a JSON tree for a URL from the given data source, failing with IOException or
 * ApiException.
 */
package com.garvonor.app.listeners;

import com.garvonor.data.ApiException;
import com.garvonor.data.FtbApiClient;
import com.google.gson.JsonElement;

import java.io.IOException;

public interface JsonSource {
	JsonElement fetch(String url, FtbApiClient.DataSource source) throws IOException, ApiException;
}
