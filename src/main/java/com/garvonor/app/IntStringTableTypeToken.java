/*
 * Captures Hashtable of Integer to String as a full generic type for Gson deserialization.
 */
package com.garvonor.app;

import com.google.gson.reflect.TypeToken;

import java.util.Hashtable;

class IntStringTableTypeToken extends TypeToken<Hashtable<Integer, String>>
{
   final AppPreferences owner;

   IntStringTableTypeToken(AppPreferences apppreferences)
   {
      owner = apppreferences;
   }
}
