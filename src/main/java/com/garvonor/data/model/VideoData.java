/*
 * Gson model of a video post, whose fields are only read after parsing.
 */
package com.garvonor.data.model;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of a video post. video_key is the key the player loads the video by.
 */
public class VideoData {

    private String id;
    private String title;
    private String createdAt;
    /**
     * The Java name keeps this spelling, which Gson maps to its JSON key.
     */
    private String videoTumbnail;
    /**
     * The JSON key is "is_breaking"; the field is named only breaking.
     */
    @SerializedName("is_breaking")
    private boolean breaking;
    /**
     * Alongside the whole model, this key is what the player bundle carries.
     */
    private String videoKey;
    private Author author;
    private String locale;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getVideoTumbnail() {
        return videoTumbnail;
    }

    public boolean isBreaking() {
        return breaking;
    }

    public String getVideoKey() {
        return videoKey;
    }

    public Author getAuthor() {
        return author;
    }

    public String getLocale() {
        return locale;
    }
}
