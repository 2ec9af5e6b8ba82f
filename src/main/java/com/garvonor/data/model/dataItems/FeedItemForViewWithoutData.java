/*
 * Feed row that carries only a view type, for rows with no model data; every data getter returns
 * null and clicks send no analytics.
 */
package com.garvonor.data.model.dataItems;

import android.content.Context;
import android.view.View;

public class FeedItemForViewWithoutData extends FeedDataItem {

    private final ViewType viewType;
    private View dfpAdView;

    public FeedItemForViewWithoutData(ViewType viewType) {
        this.viewType = viewType;
    }

    /**
     * Ad row constructor: fixes the type to DFP_AD_FEED_ITEM_VIEW and keeps the already-built ad
     * view for display.
     */
    public FeedItemForViewWithoutData(View dfpAdView) {
        this(ViewType.DFP_AD_FEED_ITEM_VIEW);
        this.dfpAdView = dfpAdView;
    }

    public View getDfpAdView() {
        return dfpAdView;
    }

    @Override
    public ViewType getType() {
        return viewType;
    }

    @Override
    public void sendClickFromFeedAnalytics(Context context, String sourceLabel) {
    }

    @Override
    public boolean isPinnedToFeedTop() {
        // Only the customize-notifications row is pinned to the top.
        return viewType == ViewType.CUSTOMIZE_PN_ITEM_VIEW;
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public String getCreatedAt() {
        return null;
    }

    @Override
    public String getId() {
        return null;
    }

    @Override
    public String getImageUrl() {
        return null;
    }
}
