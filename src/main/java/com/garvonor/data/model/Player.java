/*
 * Gson model of a player row, with getters only for the name and goals.
 */
package com.garvonor.data.model;

/**
 * A row of the league stats: a player with his team and counts.
 */
public class Player {

    private String id;
    private String name;
    private String teamId;
    private int goals;
    private int assists;

    public String getName() {
        return name;
    }

    public int getGoals() {
        return goals;
    }
}
