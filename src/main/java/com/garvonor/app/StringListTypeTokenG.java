/*
 * Captures List of String as a full generic type, so Gson can deserialize it.
 */
package com.garvonor.app;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class StringListTypeTokenG extends TypeToken<List<String>>
{
   final AppPreferences owner;

   StringListTypeTokenG(AppPreferences apppreferences)
   {
      owner = apppreferences;
   }
}
