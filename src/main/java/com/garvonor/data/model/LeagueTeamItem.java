/*
 * Entry for a followed team or league with an id, a name and a league flag. The team constructor
 * leaves the flag false, and the league constructor sets it true.
 */
package com.garvonor.data.model;

/**
 * A followed team or league, kept as a JSON list in the preferences. A null team (an id no longer
 * in the leagues list) gives an item without id and name.
 */
public class LeagueTeamItem {

    private String id;
    private String name;
    private boolean league;

    /**
     * With a null team, id and name stay null and league stays false, so callers must handle an
     * item without an id.
     */
    public LeagueTeamItem(Team team) {
        if (team != null) {
            this.id = team.getId();
            this.name = team.getName();
        }
    }

    /**
     * Unlike the team constructor, this one has no null check and dereferences information at
     * once.
     */
    public LeagueTeamItem(LeagueOrCupInformation information) {
        this.id = information.getId();
        this.name = information.getName();
        this.league = true;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isLeague() {
        return league;
    }
}
