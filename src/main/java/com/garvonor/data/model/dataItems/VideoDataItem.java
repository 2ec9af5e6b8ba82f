/*
 * Feed row for one video: every data getter passes through to the wrapped VideoData, the row is
 * never pinned, and clicks send no analytics. Unlike post rows it has no post-page URL logic.
 */
package com.garvonor.data.model.dataItems;

import android.content.Context;

import com.garvonor.data.model.VideoData;

public class VideoDataItem extends FeedDataItem {

    private final VideoData videoData;

    public VideoDataItem(VideoData videoData) {
        this.videoData = videoData;
    }

    public VideoData getVideoData() {
        return videoData;
    }

    @Override
    public ViewType getType() {
        return ViewType.VIDEO_SINGLE_ITEM_VIEW;
    }

    @Override
    public void sendClickFromFeedAnalytics(Context context, String sourceLabel) {

    }

    @Override
    public boolean isPinnedToFeedTop() {
        return false;
    }

    @Override
    public String getImageUrl() {
        return videoData.getVideoTumbnail();
    }

    @Override
    public String getTitle() {
        return videoData.getTitle();
    }

    @Override
    public String getCreatedAt() {
        return videoData.getCreatedAt();
    }

    @Override
    public String getId() {
        return videoData.getId();
    }
}
