/*
 * Subclasses Gson's TypeToken so that the full generic type, HashMap of String to
 * AdsTask.AdTarget, survives erasure for deserialization.
 */
package com.garvonor.app;

import com.garvonor.data.model.AdsTask;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

class AdTargetMapTypeToken extends TypeToken<HashMap<String, AdsTask.AdTarget>>
{
   final AppPreferences owner;

   AdTargetMapTypeToken(AppPreferences apppreferences)
   {
      owner = apppreferences;
   }
}
