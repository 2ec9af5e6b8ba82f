/*
 * Gson model holding one list of Player rows.
 */
package com.garvonor.data.model;

import java.util.List;

/**
 * The stats of a league: its players, top scorers first.
 */
public class StatsTables {

    private List<Player> players;

    public List<Player> getPlayers() {
        return players;
    }
}
