/*
 * Gson model of the two lists of leagues and cups, each entry a LeagueOrCup.
 */
package com.garvonor.data.model;

import java.util.List;

public class LeaguesAndCups {

    private List<LeagueOrCup> leagues;
    private List<LeagueOrCup> cups;

    public List<LeagueOrCup> getLeagues() {
        return leagues;
    }

    public List<LeagueOrCup> getCups() {
        return cups;
    }
}
