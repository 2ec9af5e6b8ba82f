/*
 * Gson model of knockout rounds, each holding a name and its list of Match.
 */
package com.garvonor.data.model;

import java.util.List;

/**
 * The knockout rounds of the cups, each with its matches.
 */
public class Knockouts {

    private List<Round> rounds;

    public List<Round> getRounds() {
        return rounds;
    }

    /**
     * A round groups its matches under one league id and name.
     */
    public static class Round {

        private String leagueId;
        private String name;
        private List<Match> matches;

        public String getName() {
            return name;
        }

        public List<Match> getMatches() {
            return matches;
        }
    }
}
