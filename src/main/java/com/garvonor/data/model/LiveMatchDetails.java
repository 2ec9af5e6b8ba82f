/*
 * Gson model of a match page, pairing a Match with a Stream that wraps its list of events.
 */
package com.garvonor.data.model;

import java.util.List;

/**
 * A match page: the match and its stream of events, newest first.
 */
public class LiveMatchDetails {

    private Match match;
    private Stream stream;

    public Match getMatch() {
        return match;
    }

    public Stream getStream() {
        return stream;
    }

    /**
     * A wrapper object around the events list, matching the nesting in the JSON.
     */
    public static class Stream {

        private List<Event> events;

        public List<Event> getEvents() {
            return events;
        }
    }
}
