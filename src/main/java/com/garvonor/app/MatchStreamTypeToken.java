/*
 * Wraps LiveMatchDetails.Stream in a Gson TypeToken subclass, and holds the match details fragment
 * as its owner.
 */
package com.garvonor.app;

import com.garvonor.data.model.LiveMatchDetails;
import com.google.gson.reflect.TypeToken;

class MatchStreamTypeToken extends TypeToken<LiveMatchDetails.Stream>
{
   final MatchDetailsFragment owner;

   MatchStreamTypeToken(MatchDetailsFragment matchdetailsfragment)
   {
      owner = matchdetailsfragment;
   }
}
