/*
 * Gson model of a tweet. The image URL is the only field with logic, which turns a missing URL
 * into an empty string.
 */
package com.garvonor.data.model;

/**
 * Gson model of a tweet in the feed. A tweet has an image when tweet_image_url is not empty.
 */
public class Tweet {

    private String id;
    private String locale;
    /**
     * createdAt is kept as the raw string and not parsed here.
     */
    private String createdAt;
    private String nickName;
    private String twitterId;
    private String text;
    private String realName;
    private String tweetImageUrl;

    public String getId() {
        return id;
    }

    public String getLocale() {
        return locale;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getNickName() {
        return nickName;
    }

    public String getTwitterId() {
        return twitterId;
    }

    public String getText() {
        return text;
    }

    public String getRealName() {
        return realName;
    }

    /**
     * Never null: a tweet without an image gives "".
     */
    public String getTweetImageUrl() {
        return tweetImageUrl == null ? "" : tweetImageUrl;
    }

    public boolean hasTweetImage() {
        // This relies on the getter's null-to-empty rule, so both a missing URL and "" give length
        // 0 and false.
        return getTweetImageUrl().length() > 0;
    }
}
