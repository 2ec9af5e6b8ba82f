/*
 * Captures List of LeagueTeamItem as a full generic type, so Gson can deserialize into it despite
 * erasure.
 */
package com.garvonor.app;

import com.garvonor.data.model.LeagueTeamItem;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class LeagueTeamListTypeToken extends TypeToken<List<LeagueTeamItem>>
{
   final AppPreferences owner;

   LeagueTeamListTypeToken(AppPreferences apppreferences)
   {
      owner = apppreferences;
   }
}
