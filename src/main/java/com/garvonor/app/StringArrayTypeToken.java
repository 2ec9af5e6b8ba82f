/*
 * Gives Gson the String array type through a TypeToken subclass.
 */
package com.garvonor.app;

import com.google.gson.reflect.TypeToken;

class StringArrayTypeToken extends TypeToken<String[]>
{
   final AppPreferences owner;

   StringArrayTypeToken(AppPreferences apppreferences)
   {
      owner = apppreferences;
   }
}
