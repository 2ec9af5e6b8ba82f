/*
 * Gives Gson the LeaguesTables.LeagueTable type through a TypeToken subclass, holding the owning
 * LeagueTablesFragment.
 */
package com.garvonor.app;

import com.garvonor.data.model.LeaguesTables;
import com.google.gson.reflect.TypeToken;

class LeagueTableTypeToken extends TypeToken<LeaguesTables.LeagueTable> {
    final LeagueTablesFragment owner;

    LeagueTableTypeToken(LeagueTablesFragment owner) {
        this.owner = owner;
    }
};
