/*
 * Gson model pairing a league or cup's id and name with its list of Team.
 */
package com.garvonor.data.model;

import java.util.List;

/**
 * A league or cup with its teams. The information comes from the key "league", as in Account.
 */
public class LeagueOrCup {

    private LeagueOrCupInformation league;
    /**
     * Any list field here is null when its key is absent from the JSON.
     */
    private List<Team> teams;

    public LeagueOrCupInformation getLeagueInformation() {
        return league;
    }

    public List<Team> getTeams() {
        return teams;
    }
}
