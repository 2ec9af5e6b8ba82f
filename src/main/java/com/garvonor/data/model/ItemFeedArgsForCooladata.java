/*
 * Analytics arguments for one feed row: the feed name is fixed at construction, and the position
 * is set later.
 */
package com.garvonor.data.model;

/**
 * Analytics arguments of a feed row: the feed it is shown in and its position there.
 */
public class ItemFeedArgsForCooladata {

    private String feedName;
    /**
     * This stays 0 until setItemPositionInFeed is called, so a row that is read before then
     * reports position 0.
     */
    private int itemPositionInFeed;

    public ItemFeedArgsForCooladata(String feedName) {
        this.feedName = feedName;
    }

    public void setItemPositionInFeed(int itemPositionInFeed) {
        this.itemPositionInFeed = itemPositionInFeed;
    }

    public String getFeedName() {
        return feedName;
    }

    public int getItemPositionInFeed() {
        return itemPositionInFeed;
    }
}
