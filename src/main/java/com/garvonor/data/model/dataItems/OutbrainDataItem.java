/*
 * Feed row for a recommendation widget item that opens as a web page, never a native one. Its URL
 * comes from an explicit override when set, else from the recommendation, and setUrlToLoadOnClick
 * fills that override from WidgetSdk. Title, image and author read the recommendation when
 * present.
 */
package com.garvonor.data.model.dataItems;

import android.content.Context;

import com.widget.sdk.model.WidgetItem;
import com.widget.sdk.WidgetSdk;
import com.garvonor.app.Analytics;
import com.garvonor.app.AppPreferences;

public class OutbrainDataItem extends PostContentItem {

    /**
     * transient, so Java serialization and Gson both skip it; a restored item has no
     * recommendation.
     */
    private transient WidgetItem recommendation;

    public OutbrainDataItem(WidgetItem recommendation) {
        this.recommendation = recommendation;
    }

    /**
     * URL-only constructor leaves recommendation null; getTitle, getImageUrl and getAuthorName
     * check for that and return "" or null.
     */
    public OutbrainDataItem(String otherUrlToLoadOnPostPage) {
        this.otherUrlToLoadOnPostPage = otherUrlToLoadOnPostPage;
    }

    public WidgetItem getRecommendation() {
        return recommendation;
    }

    @Override
    public ViewType getType() {
        return ViewType.OUTBRAIN_RCMND_ITEM_VIEW;
    }


    @Override
    public String getUrl() {
        if (otherUrlToLoadOnPostPage != null)
            return otherUrlToLoadOnPostPage;
        else
            return recommendation.getUrl();
    }

    @Override
    public void sendCoolaDataTrackPageView() {

    }

    @Override
    public void sendClickFromFeedAnalytics(Context context, String sourceLabel) {
        // Label is "source - title", e.g. "News - Match report"; the action includes the app
        // language and the value is 1.
        String clickedString = recommendation.getSourceName() + " - " + recommendation.getTitle();
        Analytics analytics = Analytics.getInstance();
        analytics.trackEventWithValue(context,
                sourceLabel,
                "Feed - Outbrain Click - " + AppPreferences.getInstance(context).getLanguage(),
                clickedString,
                1L);
    }

    @Override
    public boolean isPinnedToFeedTop() {
        return false;
    }

    @Override
    public boolean isNativePostPage(AppPreferences prefs) {
        return false;
    }

    @Override
    public boolean isNativeVideoPostPage(AppPreferences prefs) {
        return false;
    }

    @Override
    public boolean isNativePunditPostPage(AppPreferences prefs) {
        return false;
    }

    public void setUrlToLoadOnClick() {
        // Overwrites any URL set earlier; afterwards getUrl and getTheUrlToLoad both return the
        // WidgetSdk URL.
        otherUrlToLoadOnPostPage = WidgetSdk.getWidgetUrl(recommendation);
    }

    @Override
    public String getPostLocale(AppPreferences prefs) {
        return prefs.getLanguage();
    }

    @Override
    public String getTitle() {
        return recommendation != null ? recommendation.getTitle() : "";
    }


    @Override
    public String getCreatedAt() {
        return "";
    }

    @Override
    public String getId() {
        return null;
    }

    @Override
    public String getImageUrl() {
        return recommendation != null ? recommendation.getImage().getUrl() : null;
    }

    @Override
    public String getAuthorName() {
        return recommendation != null ? recommendation.getSourceName() : null;
    }
}
