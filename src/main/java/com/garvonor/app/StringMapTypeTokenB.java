/*
 * Captures HashMap of String to String as a full generic type for Gson.
 */
package com.garvonor.app;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

class StringMapTypeTokenB extends TypeToken<HashMap<String, String>>
{
   final AppPreferences owner;

   StringMapTypeTokenB(AppPreferences apppreferences)
   {
      owner = apppreferences;
   }
}
