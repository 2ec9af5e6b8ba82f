/*
 * Gson model holding one list of Match.
 */
package com.garvonor.data.model;

import java.util.List;

/**
 * The matches of the followed leagues that start within the asked number of days.
 */
public class UpcomingMatches {

    private List<Match> matches;

    public List<Match> getMatches() {
        return matches;
    }
}
