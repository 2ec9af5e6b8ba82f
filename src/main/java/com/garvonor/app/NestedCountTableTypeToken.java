/*
 * Captures Hashtable of Integer to Hashtable of String to Integer, keeping the types at both
 * nesting levels for Gson.
 */
package com.garvonor.app;

import com.google.gson.reflect.TypeToken;

import java.util.Hashtable;

class NestedCountTableTypeToken extends TypeToken<Hashtable<Integer, Hashtable<String, Integer>>>
{
   final AppPreferences owner;

   NestedCountTableTypeToken(AppPreferences apppreferences)
   {
      owner = apppreferences;
   }
}
