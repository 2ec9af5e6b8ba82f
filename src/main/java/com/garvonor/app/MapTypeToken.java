/*
 * Gson type token capturing HashMap<String, Object>, for deserializing JSON into a generic map.
 */
package com.garvonor.app;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

final class MapTypeToken extends TypeToken<HashMap<String, Object>> {
}
