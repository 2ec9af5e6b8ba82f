/*
 * Captures HashMap of String to Integer as a full generic type for Gson deserialization.
 */
package com.garvonor.app;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

class StringIntMapTypeToken extends TypeToken<HashMap<String, Integer>>
{
   final AppPreferences owner;

   StringIntMapTypeToken(AppPreferences apppreferences)
   {
      owner = apppreferences;
   }
}
