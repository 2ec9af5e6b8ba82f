package com.garvonor.data;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

/**
 * Subclassing keeps the generic HashMap<String, String> type at runtime so Gson can deserialize
 * into it.
 */
class StringMapTokenB extends TypeToken<HashMap<String, String>> {
    final FtbApiClient dataSource;

    StringMapTokenB(FtbApiClient ftbApiClient) {
        this.dataSource = ftbApiClient;
    }
}
