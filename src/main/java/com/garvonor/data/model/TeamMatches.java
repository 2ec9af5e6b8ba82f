/*
 * Gson model holding one team's list of Match.
 */
package com.garvonor.data.model;

import java.util.List;

/**
 * All matches of one team, by start date.
 */
public class TeamMatches {

    private List<Match> matches;

    public List<Match> getMatches() {
        return matches;
    }
}
