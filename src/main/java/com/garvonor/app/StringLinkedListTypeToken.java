/*
 * Captures LinkedList of String, so Gson builds that concrete list class rather than another list
 * type.
 */
package com.garvonor.app;

import com.google.gson.reflect.TypeToken;

import java.util.LinkedList;

class StringLinkedListTypeToken extends TypeToken<LinkedList<String>>
{
   final ConfigFragment owner;

   StringLinkedListTypeToken(ConfigFragment configfragment)
   {
      owner = configfragment;
   }
}
