/*
 * Carries the generic type HashMap<String, JsonElement> so Gson can rebuild counter replies as
 * maps.
 */
package com.garvonor.data;

import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

class JsonMapToken extends TypeToken<HashMap<String, JsonElement>> {
	final FtbApiClient api;

	JsonMapToken(FtbApiClient api) {
		super();
		this.api = api;
	}
}
