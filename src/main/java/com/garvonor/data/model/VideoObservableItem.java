/*
 * Holds one video's load state and replays it to observers. It starts as LOADING, and setLoaded
 * moves it to LOADED or ERROR and notifies every observer. An observer added after that is told at
 * once, and every observer added is given the last stopped position to seek to.
 */
package com.garvonor.data.model;

import com.brightcove.player.model.Video;

import java.util.ArrayList;
import java.util.List;

/**
 * A video as the supplier loads it: its player video once loaded, where it was last stopped, and
 * the observers told when its status changes.
 */
public class VideoObservableItem {
    public enum VideoLoadStatus {
        LOADING, LOADED, ERROR
    }

    public interface VideoObserverInterface {
        void onVideoStatusChanged(VideoObservableItem videoObservableItem);

        void setVideoDurationToSeekTo(int duration);
    }

    private final String videoKey;
    private final String videoArticleUrl;
    private final List<VideoObserverInterface> observers = new ArrayList<VideoObserverInterface>();
    /**
     * Every item starts as LOADING, and only setLoaded changes the status.
     */
    private VideoLoadStatus status = VideoLoadStatus.LOADING;
    private Video video;
    private int lastStopedDuration;

    public VideoObservableItem(String videoKey, String videoArticleUrl) {
        this.videoKey = videoKey;
        this.videoArticleUrl = videoArticleUrl;
    }

    public void addObserver(VideoObserverInterface observer) {
        // Adding the same observer twice keeps a single entry, but it is still called again below.
        if (!observers.contains(observer)) {
            observers.add(observer);
        }
        // The seek position is sent on every add, so a returning observer resumes at the last
        // stored position.
        observer.setVideoDurationToSeekTo(lastStopedDuration);
        // A load that has already finished is reported at once, so a late observer does not wait
        // for a change that already happened.
        if (status != VideoLoadStatus.LOADING) {
            observer.onVideoStatusChanged(this);
        }
    }

    public void removeObserver(VideoObserverInterface observer) {
        observers.remove(observer);
    }

    public void setLoaded(Video video) {
        this.video = video;
        // A null video counts as a failed load and gives ERROR.
        setStatus(video == null ? VideoLoadStatus.ERROR : VideoLoadStatus.LOADED);
    }

    private void setStatus(VideoLoadStatus status) {
        this.status = status;
        // Iterating a copy lets an observer remove itself inside its callback without breaking the
        // loop.
        for (VideoObserverInterface observer : new ArrayList<VideoObserverInterface>(observers)) {
            observer.onVideoStatusChanged(this);
        }
    }

    public VideoLoadStatus getStatus() {
        return status;
    }

    public Video getVideo() {
        return video;
    }

    public String getVideoKey() {
        return videoKey;
    }

    public String getVideoArticleUrl() {
        return videoArticleUrl;
    }

    public int getLastStopedDuration() {
        return lastStopedDuration;
    }

    /**
     * This does not notify anyone; observers only receive the value on their next addObserver.
     */
    public void setLastStopedDuration(int lastStopedDuration) {
        this.lastStopedDuration = lastStopedDuration;
    }
}
