/*
 * Captures List of String as a full generic type for Gson, with the config fragment as its owner.
 */
package com.garvonor.app;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class StringListTypeTokenH extends TypeToken<List<String>>
{
   final ConfigFragment owner;

   StringListTypeTokenH(ConfigFragment configfragment)
   {
      owner = configfragment;
   }
}
