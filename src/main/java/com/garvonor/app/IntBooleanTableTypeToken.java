/*
 * Captures Hashtable of Integer to Boolean as a full generic type for Gson deserialization.
 */
package com.garvonor.app;

import com.google.gson.reflect.TypeToken;

import java.util.Hashtable;

class IntBooleanTableTypeToken extends TypeToken<Hashtable<Integer, Boolean>>
{
   final AppPreferences owner;

   IntBooleanTableTypeToken(AppPreferences apppreferences)
   {
      owner = apppreferences;
   }
}
