/*
 * Captures HashMap of String to Boolean as a full generic type for Gson deserialization.
 */
package com.garvonor.app;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

class StringBooleanMapTypeToken extends TypeToken<HashMap<String, Boolean>>
{
   final AppPreferences owner;

   StringBooleanMapTypeToken(AppPreferences apppreferences)
   {
      owner = apppreferences;
   }
}
