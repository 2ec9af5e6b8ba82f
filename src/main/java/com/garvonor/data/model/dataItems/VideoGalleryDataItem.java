/*
 * Feed row holding a list of videos shown as a pager; it is never pinned, sends no click
 * analytics, and reports empty strings rather than null for title, date, id and image.
 */
package com.garvonor.data.model.dataItems;

import android.content.Context;

import com.garvonor.data.model.VideoData;

import java.util.List;

public class VideoGalleryDataItem extends FeedDataItem {

    private final List<VideoData> videoGallery;

    public VideoGalleryDataItem(List<VideoData> videoGallery) {
        // Keeps the given list itself, so the caller's later changes appear in getVideoGallery.
        this.videoGallery = videoGallery;
    }

    public List<VideoData> getVideoGallery() {
        return videoGallery;
    }

    @Override
    public ViewType getType() {
        return ViewType.VIDEOS_PAGER_ITEM_VIEW;
    }

    @Override
    public void sendClickFromFeedAnalytics(Context context, String sourceLabel) {

    }

    @Override
    public boolean isPinnedToFeedTop() {
        return false;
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
        return "";
    }

    @Override
    public String getImageUrl() {
        return "";
    }
}
