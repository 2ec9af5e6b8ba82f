/*
 * Gson model of one feed entry, which may carry an article, a tweet, a single video or a video
 * gallery. The is checks test which field is set, and id, locale and date are taken from the
 * article first, then from the tweet.
 */
package com.garvonor.data.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FeedItemFromApi  {

    private Tweet tweet;
    private Article article;
    private String urlFromOutbrainOrPn="";

    @SerializedName("tv_gallery")
    private List<VideoData> videoGalery;

    @SerializedName("video" )
    private VideoData videoItem;

    public FeedItemFromApi() {
    }

    public Article getArticle() {
        return article;
    }

    public void setArticle(Article article) {
        this.article = article;
    }

    /**
     * Empty when neither an article nor a tweet is set, so a video-only entry has the id "".
     */
    public String getId() {
        return isArticle() ? article.getId() : isTweet() ? tweet.getId() : "";
    }
    public Tweet getTweet() {
        return tweet;
    }

    public void setTweet(Tweet tweet) {
        this.tweet = tweet;
    }

    /**
     * Entries match by id alone, so two video-only entries, both with id "", are equal; the
     * argument must be a FeedItemFromApi.
     */
    @Override
    public boolean equals(Object o) {
        FeedItemFromApi y = (FeedItemFromApi) o;
        return y.getId().equals(this.getId());
    }

    /**
     * Unlike getId and getCreatedAt, this gives null rather than an empty string when neither
     * source is set.
     */
    public String getLocale() {

        return article != null ? article.getLocale() :
                tweet != null ? tweet.getLocale()
                        : null;
    }


    public VideoData getVideoItem() {
        return videoItem;
    }

    public List<VideoData> getVideoGalery() {
        return videoGalery;
    }

    public boolean isArticle() {
        return article != null;
    }
    public boolean isTweet() {
        return tweet != null;
    }
    public boolean isVideo(){ return videoItem != null; }
    public boolean isVideoGallery(){ return videoGalery != null; }

    public String getCreatedAt() {
        return  isArticle() ? article.getCreatedAt() :
                isTweet() ? tweet.getCreatedAt() : "";

    }

    /**
     * Both image checks give false for an entry that is not a tweet.
     */
    public boolean isTweetWithoutImage() {
        return isTweet() && !tweet.hasTweetImage();
    }

    public boolean isTweetWithImage() {
        return isTweet() && tweet.hasTweetImage();
    }


}
