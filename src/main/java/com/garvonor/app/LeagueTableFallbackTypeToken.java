/*
 * Subclassing TypeToken lets Gson recover the full LeaguesTables.LeagueTable type at runtime;
 * owner keeps the fragment that created it.
 */
package com.garvonor.app;

import com.garvonor.data.model.LeaguesTables;
import com.google.gson.reflect.TypeToken;

class LeagueTableFallbackTypeToken extends TypeToken<LeaguesTables.LeagueTable> {
    final LeagueStandingsFragment owner;

    LeagueTableFallbackTypeToken(LeagueStandingsFragment owner) {
        this.owner = owner;
    }
};
