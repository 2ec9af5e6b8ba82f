/*
 * Records the timing of one video view. The no-argument setters stamp the current wall-clock time
 * in milliseconds at the moment they are called, so each must be called exactly when its phase
 * begins or ends; the boolean and seconds setters take values from the caller. Only the video
 * start time, the seconds consumed and a preroll status label are read back.
 */
package com.garvonor.data.model;

/**
 * When a video's preroll and playback started and ended, whether the preroll showed and
 * completed, and how many seconds were watched.
 */
public class VideoTimingObj {
    private long startLoadingAdTime;
    private long prerollStartTime;
    private long prerollEndTime;
    private long videoStartTime;
    private boolean prerollShown;
    private boolean prerollCompleted;
    private int videoSecondsConsumed;

    public void setStartLoadingAdTime() {
        startLoadingAdTime = System.currentTimeMillis();
    }

    public void setPrerollStartTime() {
        prerollStartTime = System.currentTimeMillis();
    }

    public void setPrerollEndTime() {
        prerollEndTime = System.currentTimeMillis();
    }

    public void setVideoStartTime() {
        videoStartTime = System.currentTimeMillis();
    }

    public void setPrerollShown(boolean prerollShown) {
        this.prerollShown = prerollShown;
    }

    public void setPrerollCompleted(boolean prerollCompleted) {
        this.prerollCompleted = prerollCompleted;
    }

    public void setVideoSecondsConsumed(int videoSecondsConsumed) {
        this.videoSecondsConsumed = videoSecondsConsumed;
    }

    public long getVideoStartTime() {
        return videoStartTime;
    }

    public int getVideoSecondsConsumed() {
        return videoSecondsConsumed;
    }

    /**
     * Completion outranks shown: a preroll marked both shown and completed reports "preroll
     * completed", and neither flag set gives "no preroll".
     */
    public String getPrerollStatusString() {
        if (prerollCompleted) {
            return "preroll completed";
        }
        return prerollShown ? "preroll started" : "no preroll";
    }
}
