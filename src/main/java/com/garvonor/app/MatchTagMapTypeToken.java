/*
 * Captures HashMap of String to UAMatchTagData as a full generic type for Gson deserialization.
 */
package com.garvonor.app;

import com.garvonor.data.model.UAMatchTagData;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

class MatchTagMapTypeToken extends TypeToken<HashMap<String, UAMatchTagData>>
{
   final ConfigFragment owner;

   MatchTagMapTypeToken(ConfigFragment configfragment)
   {
      owner = configfragment;
   }
}
