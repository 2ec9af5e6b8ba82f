/*
 * Holder for an account's user, team and league or cup information; the class itself sets none of
 * these fields.
 */
package com.garvonor.data.model;

public class Account {

    private User user;
    private Team team;
    private LeagueOrCupInformation league;

    public User getUser() {
        return user;
    }

    public Team getTeam() {
        return team;
    }

    public LeagueOrCupInformation getLeagueInformation() {
        return league;
    }

}
