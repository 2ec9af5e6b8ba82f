/*
 * Gson model of a league's match days, three levels deep: day, then date group, then the Match
 * list.
 */
package com.garvonor.data.model;

import java.util.List;

/**
 * The match days of a league, each holding its matches grouped by date; currentDay is the index
 * of the day to show first.
 */
public class MatchesInformation {

    private List<MatchDay> matchDays;
    /**
     * This is an index into matchDays, so a value of 2 picks the third day; it is not
     * range-checked here.
     */
    private int currentDay;

    public List<MatchDay> getMatchDays() {
        return matchDays;
    }

    public int getCurrentDay() {
        return currentDay;
    }

    public static class MatchDay {

        private String name;
        private List<Matches> matches;

        public String getName() {
            return name;
        }

        public List<Matches> getMatches() {
            return matches;
        }

        /**
         * One date group within a day; the date stays the string that the JSON sends.
         */
        public static class Matches {

            private String date;
            private List<Match> matches;

            public String getDate() {
                return date;
            }

            public List<Match> getMatches() {
                return matches;
            }
        }
    }
}
