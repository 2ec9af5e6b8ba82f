/*
 * Base type for every feed row: each subclass reports a ViewType whose integer code identifies its
 * row layout, plus title, image, id, date, pinning and click-analytics hooks.
 */
package com.garvonor.data.model.dataItems;

import android.content.Context;

public abstract class FeedDataItem {

    public enum ViewType {

        /**
         * Codes are fixed per constant and do not follow declaration order, so convert by code,
         * never by ordinal.
         */
        ARTICLE_VIEW_TYPE(0),
        TWEET_VIEW_TYPE(1),
        TWEET_WITH_IMAGE_VIEW_TYPE(2),
        VIDEO_SINGLE_ITEM_VIEW(4),
        VIDEOS_PAGER_ITEM_VIEW(6),
        MATCH_FEED_ITEM_VIEW(3),
        DFP_AD_FEED_ITEM_VIEW(5),
        CUSTOMIZE_PN_ITEM_VIEW(7),
        OUTBRAIN_RCMND_ITEM_VIEW(8),
        ARTICLES_LIST_ITEM(100);

        private final int code;

        ViewType(int i) {
            code = i;
        }

        public final int getCode() {
            return code;
        }

        public static ViewType getViewTypeByCode(int code) {
            // Linear scan over all constants; an unknown code returns null.
            for (ViewType type : ViewType.values())
                if (type.getCode() == code)
                    return type;
            return null;
        }
    }

    public abstract ViewType getType();

    public int getTypeIntCode(){
        return getType().getCode();
    }

    public abstract void sendClickFromFeedAnalytics(Context context, String sourceLabel);

    public abstract boolean isPinnedToFeedTop();

    public abstract String getImageUrl();

    public abstract String getTitle();

    public abstract String getCreatedAt();

    public abstract String getId();
}
