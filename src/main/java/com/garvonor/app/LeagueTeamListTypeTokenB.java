/*
 * Captures List of LeagueTeamItem as a full generic type for Gson, in the same way as
 * LeagueTeamListTypeToken.
 */
package com.garvonor.app;

import com.garvonor.data.model.LeagueTeamItem;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class LeagueTeamListTypeTokenB extends TypeToken<List<LeagueTeamItem>>
{
   final AppPreferences owner;

   LeagueTeamListTypeTokenB(AppPreferences apppreferences)
   {
      owner = apppreferences;
   }
}
