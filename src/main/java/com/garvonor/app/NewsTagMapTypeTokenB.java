/*
 * Captures HashMap of String to UANewsTag, the same generic type as NewsTagMapTypeToken, for Gson.
 */
package com.garvonor.app;

import com.garvonor.data.model.UANewsTag;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

class NewsTagMapTypeTokenB extends TypeToken<HashMap<String, UANewsTag>>
{
   final ConfigFragment owner;

   NewsTagMapTypeTokenB(ConfigFragment configfragment)
   {
      owner = configfragment;
   }
}
