/*
 * Gson model of league standings. Each table holds a league id, a name and a list of rows, one per
 * team.
 */
package com.garvonor.data.model;

import java.util.List;

/**
 * The standings of the leagues, one table each, teams in rank order.
 */
public class LeaguesTables {

    private List<LeagueTable> tables;

    public List<LeagueTable> getTables() {
        return tables;
    }

    /**
     * One league's table; its rows come in the order the JSON lists them.
     */
    public static class LeagueTable {

        private String leagueId;
        private String name;
        private List<Row> teams;

        public String getLeagueId() {
            return leagueId;
        }

        public String getName() {
            return name;
        }

        public List<Row> getTeams() {
            return teams;
        }
    }

    /**
     * One team's line in the table. teamId is a String, like Team.getId.
     */
    public static class Row {

        private String teamId;
        private String name;
        /**
         * This is the rank as the JSON gives it; it is stored as sent and not derived from points.
         */
        private int position;
        private int played;
        private int goalDifference;
        /**
         * A missing numeric key leaves 0, so a row without points reads as 0 points.
         */
        private int points;

        public String getTeamId() {
            return teamId;
        }

        public String getName() {
            return name;
        }

        public int getPosition() {
            return position;
        }

        public int getPlayed() {
            return played;
        }

        public int getPoints() {
            return points;
        }
    }
}
