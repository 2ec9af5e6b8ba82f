/*
 * Captures List of MatchesInformation.MatchDay.Matches as a full generic type, so Gson can
 * deserialize into it.
 */
package com.garvonor.app;

import com.garvonor.data.model.MatchesInformation;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class MatchDayListTypeToken extends TypeToken<List<MatchesInformation.MatchDay.Matches>>
{
   final MatchDayFragment owner;

   MatchDayListTypeToken(MatchDayFragment matchdayfragment)
   {
      owner = matchdayfragment;
   }
}
