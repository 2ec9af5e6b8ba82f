/*
 * Gson model of a match, exposed through getters only. Only previousMatch can be changed after
 * parsing.
 */
package com.garvonor.data.model;

/**
 * Gson model of a match. home and away are the team names (null while a side is unknown);
 * previousMatch is a local flag that the feed sets and is never read from JSON.
 */
public class Match {

    /**
     * The match and team ids are ints here, unlike Team's String ids.
     */
    private int matchId;
    private int homeId;
    private int awayId;
    private String home;
    private String away;
    private String homeNick;
    private String awayNick;
    private String homeAbbrev;
    private String awayAbbrev;
    private String status;
    /**
     * The score and current minute are kept as the strings the JSON sends and are not parsed here.
     */
    private String score;
    private String currentMinute;
    private boolean matchInProgress;
    /**
     * As an int, this can hold a Unix time in seconds but not in milliseconds.
     */
    private int unixStartDate;
    /**
     * Gson skips transient fields, so this is false after every parse until setPreviousMatch is
     * called.
     */
    private transient boolean previousMatch;

    public int getMatchId() {
        return matchId;
    }

    public int getHomeId() {
        return homeId;
    }

    public int getAwayId() {
        return awayId;
    }

    public String getHome() {
        return home;
    }

    public String getAway() {
        return away;
    }

    public String getHomeNick() {
        return homeNick;
    }

    public String getAwayNick() {
        return awayNick;
    }

    public String getHomeAbbrev() {
        return homeAbbrev;
    }

    public String getAwayAbbrev() {
        return awayAbbrev;
    }

    public String getStatus() {
        return status;
    }

    public String getScore() {
        return score;
    }

    public String getCurrentMinute() {
        return currentMinute;
    }

    public boolean isMatchInProgress() {
        return matchInProgress;
    }

    public int getUnixStartDate() {
        return unixStartDate;
    }

    public boolean isPreviousMatch() {
        return previousMatch;
    }

    public void setPreviousMatch(boolean previousMatch) {
        this.previousMatch = previousMatch;
    }
}
