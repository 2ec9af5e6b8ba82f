/*
 * Base type for feed list items: subclasses supply the wrapped data and a type code, and may
 * override the id, title, URL and date.
 */
package com.garvonor.data.model;

public abstract class FeedDataItemAbstract {
    public abstract Object getDataFeedItem();
    public abstract int getType();

    /**
     * Compares ids only, so the argument must be a FeedDataItemAbstract and getId must be
     * non-null.
     */
    @Override
    public boolean equals(Object o) {
        FeedDataItemAbstract y = (FeedDataItemAbstract) o;
        return y.getId().equals(getId());
    }

    public String getId() {
        return null;
    }

    public String getTitle() {
        return "";
    }

    public String getUrl() {
        return "";
    }

    public String getCreatedAt() {
            return "";
        }
}
