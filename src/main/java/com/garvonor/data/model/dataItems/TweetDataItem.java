/*
 * Feed row and post-page source for a tweet: it picks a layout by whether the tweet has an image,
 * builds a mobile web URL from the author's nickname and tweet id, and never opens a native page.
 * Analytics send the tweet id and a derived title.
 */
package com.garvonor.data.model.dataItems;

import android.content.Context;

import com.garvonor.app.AdAnalytics;
import com.garvonor.app.Analytics;
import com.garvonor.app.AppPreferences;
import com.garvonor.data.model.Tweet;

public class TweetDataItem extends PostContentItem {

    private final static String URL_PREFIX = "https://mobile.twitter.com/";
    private Tweet tweet = null;

    public TweetDataItem(Tweet tweet) {
        this.tweet = tweet;
    }

    /**
     * URL-only constructor leaves tweet null; getUrl and getTheUrlToLoad return the override
     * without reading the tweet.
     */
    public TweetDataItem(String otherUrlToLoadOnPostPage) {
        this.otherUrlToLoadOnPostPage = otherUrlToLoadOnPostPage;
    }


    public Tweet getTweet() {
        return tweet;
    }

    @Override
    public ViewType getType() {
        return tweet.hasTweetImage() ? ViewType.TWEET_WITH_IMAGE_VIEW_TYPE : ViewType.TWEET_VIEW_TYPE;
    }

    @Override
    public String getId() {
        return tweet.getId();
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

    @Override
    public String getUrl() {
        if (otherUrlToLoadOnPostPage != null)
            return otherUrlToLoadOnPostPage;
        else
            return URL_PREFIX + tweet.getNickName() + "/status/" + tweet.getTwitterId();
    }

    @Override
    public void sendCoolaDataTrackPageView() {
        // Sends the tweet id and "Tweet from <real name>", with author, date and video left null.
        AdAnalytics.trackPageView(tweet.getId(), getTitle(), null, null, null, null);
    }

    @Override
    public void sendClickFromFeedAnalytics(Context context, String sourceLabel) {
        Analytics analytics = Analytics.getInstance();
        // Label joins nickname and text, e.g. "fcfan : Goal!".
        analytics.trackEvent(context, sourceLabel, "Read Tweet", tweet.getNickName() + " : " + tweet.getText());
    }

    @Override
    public boolean isPinnedToFeedTop() {
        return false;
    }

    @Override
    public String getCreatedAt() {
        return tweet.getCreatedAt();
    }

    @Override
    public String getTitle() {
        return "Tweet from " + tweet.getRealName();
    }

    @Override
    public String getPostLocale(AppPreferences prefs) {
        return tweet.getLocale();
    }

    @Override
    public String getImageUrl() {
        return tweet.getTweetImageUrl();
    }

    @Override
    public String getAuthorName() {
        return tweet.getRealName();
    }
}
