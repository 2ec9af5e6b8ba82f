/*
 * Feed row wrapping a Match; it is always pinned to the top, sends no click analytics, and reports
 * an empty title and date with no image.
 */
package com.garvonor.data.model.dataItems;

import android.content.Context;

import com.garvonor.data.model.Match;

public class MatchDataItem extends FeedDataItem {

    private final Match match;

    public MatchDataItem(Match match) {
        this.match = match;
    }

    public Match getMatch() {
        return match;
    }

    @Override
    public ViewType getType() {

        return ViewType.MATCH_FEED_ITEM_VIEW;
    }

    @Override
    public void sendClickFromFeedAnalytics(Context context, String sourceLabel) {

    }

    @Override
    public boolean isPinnedToFeedTop() {
        return true;
    }

    @Override
    public String getTitle() {
        return "";
    }

    @Override
    public String getCreatedAt() {
        return "";
    }

    @Override
    public String getId() {
        // The match id becomes text through String.valueOf, so for example an id of 42 becomes
        // "42".
        return String.valueOf(match.getMatchId());
    }

    @Override
    public String getImageUrl() {
        return null;
    }
}
