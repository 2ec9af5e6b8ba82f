/*
 * Captures List of String as a full generic type, so Gson can deserialize it.
 */
package com.garvonor.app;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class StringListTypeTokenC extends TypeToken<List<String>>
{
   final AppPreferences owner;

   StringListTypeTokenC(AppPreferences apppreferences)
   {
      owner = apppreferences;
   }
}
