/*
 * Captures HashMap of Integer to HashMap of Integer to UAMatchTagData, keeping the types at both
 * nesting levels for Gson.
 */
package com.garvonor.app;

import com.garvonor.data.model.UAMatchTagData;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

class NestedMatchTagMapTypeToken extends TypeToken<HashMap<Integer, HashMap<Integer, UAMatchTagData>>>
{
   final ConfigFragment owner;

   NestedMatchTagMapTypeToken(ConfigFragment configfragment)
   {
      owner = configfragment;
   }
}
