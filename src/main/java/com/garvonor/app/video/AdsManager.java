/*
 * Counts the ads started for each video and hands playback back to the caller once an ad
 * completes. A caller takes the single instance, calls requestAds to have the player's event
 * emitter fire an ad request, and registers ad listeners on that same emitter through
 * registerAdListeners. The per-video counts sit in one static map that all callers share.
 */
package com.garvonor.app.video;

import android.view.ViewGroup;

import com.brightcove.player.event.Event;
import com.brightcove.player.event.EventEmitter;
import com.brightcove.player.event.EventListener;
import com.brightcove.player.view.BaseVideoView;
import com.garvonor.app.Analytics;
import com.garvonor.app.Application;

import java.util.HashMap;

/**
 * Video ads: asks the player for ads at the given positions, counts the ads shown per video, and
 * starts the video again once an ad has completed.
 */
public class AdsManager {
    public enum AdPosition {
        PREROLL, MIDROLL, POSTROLL
    }

    public interface AdsListener {
        void onStartPlaying();
    }

    private static AdsManager instance;
    /**
     * Keyed by video id; a key is absent until its first ad starts, so a missing entry means zero
     * ads.
     */
    private static final HashMap<String, Integer> videoAdsCount = new HashMap<String, Integer>();

    public static synchronized AdsManager getInstance() {
        if (instance == null) {
            instance = new AdsManager();
        }
        return instance;
    }

    public static HashMap<String, Integer> getVideoAdsCount() {
        return videoAdsCount;
    }

    public void requestAds(BaseVideoView videoView, String videoArticleUrl, ViewGroup adsViewGroup, AdPosition... adPositions) {
        // With no positions, nothing is emitted, so an empty varargs call does nothing.
        if (adPositions != null && adPositions.length > 0) {
            videoView.getEventEmitter().emit("adsRequestForVideo");
        }
    }

    public void registerAdListeners(final AdsListener listener, EventEmitter eventEmitter, final String title, final String videoId) {
        // once drops each listener after its first event, so one registration covers one ad; a
        // later ad needs a new registration.
        eventEmitter.once("didStartAd", new EventListener() {
            public void processEvent(Event event) {
                Integer count = videoAdsCount.get(videoId);
                // First ad for id "v1" stores 1; a second registered start stores 2.
                videoAdsCount.put(videoId, count == null ? 1 : count + 1);
                Analytics.getInstance().trackEvent(Application.getAppContext(), "Video", "preroll started", title);
            }
        });
        eventEmitter.once("didCompleteAd", new EventListener() {
            public void processEvent(Event event) {
                // Only the completion of the ad hands control back, through onStartPlaying.
                listener.onStartPlaying();
            }
        });
    }
}
