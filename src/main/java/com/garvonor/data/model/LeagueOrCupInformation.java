/*
 * Gson model holding only the id and name of a league or cup.
 */
package com.garvonor.data.model;

/**
 * Id and name of a league or cup, stored on its own as the chosen team's league.
 */
public class LeagueOrCupInformation {

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
