/*
 * Gson model of a team; its ids are Strings, unlike Match's int team ids.
 */
package com.garvonor.data.model;

/**
 * Gson model of a team: id, name and the id of the league it plays in (league_id).
 */
public class Team {

    private String id;
    private String name;
    private String leagueId;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getLeagueId() {
        return leagueId;
    }
}
