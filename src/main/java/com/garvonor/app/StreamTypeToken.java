/*
 * Wraps LiveMatchDetails.Stream in a Gson TypeToken subclass, and holds the live match fragment as
 * its owner.
 */
package com.garvonor.app;

import com.garvonor.data.model.LiveMatchDetails;
import com.google.gson.reflect.TypeToken;

class StreamTypeToken extends TypeToken<LiveMatchDetails.Stream>
{
   final LiveMatchFragment owner;

   StreamTypeToken(LiveMatchFragment liveMatchfragment)
   {
      owner = liveMatchfragment;
   }
}
