/*
 * Gson type token for a map of string keys to string values, holding the FtbApiClient passed to
 * its constructor.
 */
package com.garvonor.data;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

/**
 * Subclassing keeps the generic HashMap<String, String> type at runtime so Gson can deserialize
 * into it.
 */
class ReactionCountsToken extends TypeToken<HashMap<String, String>> {
    final FtbApiClient api;

    ReactionCountsToken(FtbApiClient ftbApiClient) {
        this.api = ftbApiClient;
    }
}
