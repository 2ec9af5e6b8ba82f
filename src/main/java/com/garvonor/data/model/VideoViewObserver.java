/*
 * Wraps one Brightcove video view for a single VideoData item: it loads the video, optionally
 * requests ads, starts or resumes playback, and reports timing and consumption analytics when the
 * video is closed. Loading goes through VideoSupplier, which calls back onVideoStatusChanged, and
 * that adds the video to the view and may start it. Emitter listeners set in the constructor and
 * in registerListenersForCloseAnalytics fill videoTimingObj and the
 * didVideoPlay/didComplete/isAdPlaying flags. The setCloseVideoAnalytics overloads read those
 * flags. The resume position flows from setVideoDurationToSeekTo or setVideoLastDuration into
 * durationToStartFrom and is applied by seekVideo right after start.
 */
package com.garvonor.data.model;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.ProgressBar;

import com.brightcove.player.event.Event;
import com.brightcove.player.event.EventEmitter;
import com.brightcove.player.event.EventListener;
import com.brightcove.player.view.BaseVideoView;
import com.brightcove.player.view.BrightcovePlayer;
import com.garvonor.app.AdAnalytics;
import com.garvonor.app.AppPreferences;
import com.garvonor.app.Analytics;
import com.garvonor.app.Application;
import com.garvonor.app.common.AppInfo;
import com.garvonor.app.util.FeedSource;
import com.garvonor.app.video.AdsManager;
import com.garvonor.app.video.VideoControllersController;
import com.garvonor.app.video.VideoSupplier;

public class VideoViewObserver implements AdsManager.AdsListener, VideoControllersController.ControllersListener, VideoObservableItem.VideoObserverInterface {
    /**
     * Callbacks to the hosting screen; the only one set is the one passed to the five-argument
     * constructor.
     */
    public interface ViewObserverListener {
        void toggleFullScreenMode(boolean isFullScreenMode);

        void onErrorLoading(VideoObservableItem videoObservableItem);
    }

    private ViewObserverListener listener;
    VideoData videoDataItem;
    private BaseVideoView bcVideoView;
    /**
     * Position in milliseconds to resume from; 0 or less means play from the beginning and marks
     * the session as started from the top.
     */
    private int durationToStartFrom;
    /**
     * Autoplay flag, read by onVideoLoaded; playVideoIfLoadedOrAutoPlayIfStillLoading sets it when
     * the video is not loaded yet.
     */
    private boolean shouldPlayAfterAddedToView;
    private boolean isVideoLoaded;
    private VideoControllersController videoControllersViewController;
    /**
     * Fixed to LAST_STOP in the constructor, so setVideoDurationToSeekTo stores incoming positions
     * and seekVideo resumes from them.
     */
    private PlayFrom startPlayingPolicy;
    private ProgressBar progressbar;
    private VideoSupplier videoSupplier;
    VideoTimingObj videoTimingObj;
    private boolean shouldShowVideoAds = false;
    private AdsManager.AdPosition[] adsPositions;
    private ViewGroup adsViewGroup;
    /**
     * Set by startVideo; only sessions that began at position 0 report anything in
     * sendGoogleAnalytics.
     */
    private boolean didStartPlayingFromTop;


    public VideoViewObserver(VideoData videoDataItem, BaseVideoView videoView, ProgressBar progressbar, boolean shouldPlayAfterAddedToView) {
        this.videoDataItem = videoDataItem;
        this.bcVideoView = videoView;
        this.shouldPlayAfterAddedToView = shouldPlayAfterAddedToView;
        startPlayingPolicy = PlayFrom.LAST_STOP;
        this.progressbar = progressbar;
        videoSupplier = VideoSupplier.getInstance();
        videoTimingObj = new VideoTimingObj();
        if (bcVideoView != null) {
            EventEmitter ee = bcVideoView.getEventEmitter();
            // once() fires only for the first ad start, so only the first ad of the view is timed
            // as the preroll.
            ee.once("didStartAd", new EventListener() {
                @Override
                public void processEvent(Event event) {
                    isAdPlaying = true;
                    videoTimingObj.setPrerollStartTime();
                    videoTimingObj.setPrerollShown(true);
                }
            });
            ee.once("didCompleteAd", new EventListener() {
                @Override
                public void processEvent(Event event) {
                    isAdPlaying = false;
                    videoTimingObj.setPrerollEndTime();
                    videoTimingObj.setPrerollCompleted(true);
                }
            });
            // Main content playing means no ad is showing, so pauseVideo goes back to a normal
            // pause.
            ee.once("didPlay", new EventListener() {
                @Override
                public void processEvent(Event event) {
                    isAdPlaying = false;
                    videoTimingObj.setVideoStartTime();
                }
            });
            // on() rather than once(): every ad request overwrites the start time, so the last
            // request is what gets reported.
            ee.on("adsRequestForVideo", new EventListener() {
                @Override
                public void processEvent(Event e) {
                    videoTimingObj.setStartLoadingAdTime();
                }
            });
        }
    }

    public VideoViewObserver(VideoData videoDataItem, BaseVideoView videoView, ProgressBar progressbar, boolean shouldPlayAfterAddedToView,
                             final ViewObserverListener listener) {
        this(videoDataItem, videoView, progressbar, shouldPlayAfterAddedToView);
        this.listener = listener;
    }

    /**
     * Field initializers run before the constructor body, so context is already set when listeners
     * and analytics use it.
     */
    Context context = Application.getAppContext();

    public void setCloseVideoAnalytics(ItemFeedArgsForCooladata videoCarouselItemArgsForCooladata) {
        sendGoogleAnalytics();
        // Position is in milliseconds; integer division truncates, so 61999 is reported as 61
        // seconds.
        videoTimingObj.setVideoSecondsConsumed(bcVideoView.getCurrentPosition() / 1000);
        AdAnalytics.reportVideoClosed(videoTimingObj, videoDataItem, videoCarouselItemArgsForCooladata, null);
    }

    public void setCloseVideoAnalytics(FeedSource feedSource) {
        sendGoogleAnalytics();
        videoTimingObj.setVideoSecondsConsumed(bcVideoView.getCurrentPosition() / 1000);
        AdAnalytics.reportVideoClosed(videoTimingObj, videoDataItem, null, feedSource);
    }

    /**
     * A resumed session (durationToStartFrom > 0 at start) sends nothing. A session that never
     * reached didPlay reports the preroll status instead of consumption.
     */
    private void sendGoogleAnalytics() {
        if (didStartPlayingFromTop) {
            if (didVideoPlay) {
                Analytics.getInstance().trackTiming(context, "Video", "video consumed in seconds", videoDataItem.getTitle(),
                        roundToInterval(getVideoPositionForGA(), 5000));
                // Rounded up: position 61000 of duration 120000 gives 50.83, so 51. A duration not
                // known yet (0) counts as 0 percent.
                long percentsViewed = bcVideoView.getDuration() <= 0 ? 0 : (long) Math.ceil(getVideoPositionForGA() * 100.0
                        / bcVideoView.getDuration());
                Analytics.getInstance().trackEvent(context, "Video", "video consumed in percentages",
                        Long.toString(roundToInterval(percentsViewed, 5)));
            } else {
                Analytics.getInstance().trackEvent(context, "Video", "video closed before start playing",
                        videoTimingObj.getPrerollStatusString());
            }
        }
    }

    /**
     * Adds half the interval plus one, then truncates to a multiple. Position 61000 with interval
     * 5000 gives 63501/5000 = 12, so 60000. With interval 5, 52 percent gives 55/5 = 11, so 55,
     * and 51 gives 54/5 = 10, so 50.
     */
    private long roundToInterval(long value, int interval) {
        return (value + (interval / 2 + 1)) / interval * interval;
    }

    private long getVideoPositionForGA() {
        // Once the completed event has fired, the full duration is reported instead of the current
        // position.
        return didComplete ? bcVideoView.getDuration() : bcVideoView.getCurrentPosition();
    }

    boolean didVideoPlay;
    boolean didComplete;
    boolean isAdPlaying;

    /**
     * Must be registered before playback begins, or didVideoPlay stays false and the close report
     * says the video closed before starting.
     */
    public void registerListenersForCloseAnalytics() {
        bcVideoView.getEventEmitter().once("didPlay", new EventListener() {
            @Override
            public void processEvent(Event event) {
                dissapearProgressBar();
                didVideoPlay = true;
                Application.getClient().trackVideoView(videoDataItem);
            }
        });
        bcVideoView.getEventEmitter().once("completed", new EventListener() {
            @Override
            public void processEvent(Event event) {
                Analytics.getInstance().trackEvent(context, "Video", "video played till complete", videoDataItem.getTitle(), 1L);
                didComplete = true;
            }
        });
    }

    public void setVideoControllers(LinearLayout videoLayout, ImageView playIcon, ImageView volumeIcon) {
        // Clears the built-in controls so VideoControllersController's own views are the only
        // playback UI.
        bcVideoView.setMediaController((MediaController) null);
        videoControllersViewController = new VideoControllersController(this, videoLayout, playIcon, volumeIcon, progressbar);
        videoControllersViewController.setup(bcVideoView, context, shouldPlayAfterAddedToView);
    }

    public void onVideoViewClicked() {
        videoControllersViewController.toggleControllers();
    }

    public void setShouldShowAds(boolean shouldShow, ViewGroup adsViewGroup, AdsManager.AdPosition... adPosition) {
        // The ad-count limit is checked here, once; ads shown after this call do not change the
        // decision for this observer.
        shouldShowVideoAds = shouldShow && shouldShowByAdCount();
        adsPositions = adPosition;
        this.adsViewGroup = adsViewGroup;
    }

    private boolean shouldShowByAdCount() {
        // The per-video counter is keyed by video id and treated as 0 when absent. With a
        // preference limit of 2, a count of 2 disables ads.
        Integer currentAdCount = AdsManager.getVideoAdsCount().get(videoDataItem.getId());
        if (currentAdCount == null) {
            currentAdCount = 0;
        }
        int limitPerVideo = AppPreferences.getInstance(Application.getAppContext()).getAdsCountPerVideo();
        return currentAdCount < limitPerVideo;
    }


    // ********************** VIDEO LOAD METHODS ****************************

    public void presentVideoOnView(VideoData videoData) {
        // Loads only into an empty playlist, so repeated calls do not add the same video twice.
        if (bcVideoView != null && bcVideoView.getList().isEmpty()) {
            videoSupplier.loadVideo(this, videoData);
        }
    }

    @Override
    public void onVideoStatusChanged(final VideoObservableItem videoObservableItem) {
        // LOADED sets isVideoLoaded only after onVideoLoaded has run; statuses other than LOADED
        // and ERROR are ignored.
        if (videoObservableItem.getStatus() == VideoObservableItem.VideoLoadStatus.LOADED) {
            onVideoLoaded(videoObservableItem);
            isVideoLoaded = true;
        } else if (videoObservableItem.getStatus() == VideoObservableItem.VideoLoadStatus.ERROR) {
            onErrorLoading(videoObservableItem);
        }
    }

    public void onVideoLoaded(final VideoObservableItem videoObservableItem) {
        if (bcVideoView != null) {
            bcVideoView.add(videoObservableItem.getVideo());
            // Ads are requested only when there is no saved stop position, so resuming a partly
            // watched video skips them.
            if (shouldShowVideoAds && videoObservableItem.getLastStopedDuration() <= 0) {
                AdsManager.getInstance().requestAds(bcVideoView, videoObservableItem.getVideoArticleUrl(), adsViewGroup, adsPositions);
            }
            if (shouldPlayAfterAddedToView) {
                startVideo();
            }
        }
    }

    public void onErrorLoading(VideoObservableItem videoSupplierItem) {
        if (listener != null) {
            listener.onErrorLoading(videoSupplierItem);
        }
    }

    @Override
    public void setVideoDurationToSeekTo(int duration) {
        // Under the TOP policy the incoming position is dropped.
        if (startPlayingPolicy == PlayFrom.LAST_STOP) {
            this.durationToStartFrom = duration;
        }
    }

    public void muteWhenWillPlay() {
        if (bcVideoView != null) {
            bcVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    if (mp != null) {
                        mp.setVolume(0, 0);
                    }
                }
            });
        }
    }

    public void setOnVideoCompletedListener(EventListener eventListener) {
        if (bcVideoView != null) {
            bcVideoView.getEventEmitter().on("completed", eventListener);
        }
    }

    public void playFullScreenVideo(Context activity, VideoData videoData) {
        presentVideoOnView(videoData);
        ((BrightcovePlayer) activity).fullScreen();
    }

    public enum PlayFrom {
        TOP, LAST_STOP
    }


    // ********************* EXECUTION METHODS ***********************

    public void unregister() {
        videoSupplier.unregisterObserver(videoDataItem.getVideoKey(), this);
    }

    public void pauseVideo() {
        if (bcVideoView != null) {
            // While an ad is showing, the first playlist item is removed instead of pausing, and
            // the flag is cleared so the next pause is a normal one.
            if (isAdPlaying && !isPlaylistEmpty()) {
                bcVideoView.remove(0);
                isAdPlaying = false;
            } else {
                bcVideoView.pause();
            }
        }
    }

    public void stop() {
        if (bcVideoView != null) {
            // Saves the current millisecond position under the video key; setVideoLastDuration or
            // setVideoDurationToSeekTo can later turn it into a resume position.
            videoSupplier.saveLastStopedDuration(videoDataItem.getVideoKey(), getVideoCurrentDuration());
        }
    }

    @Override
    public void startVideo() {
        progressbar.setVisibility(View.VISIBLE);
        // Evaluated before seeking, from the stored resume position rather than the view's actual
        // position.
        didStartPlayingFromTop = durationToStartFrom <= 0;
        bcVideoView.setVisibility(View.VISIBLE);
        if (shouldShowVideoAds) {
            // Ad listeners are attached before start() so that events from a preroll beginning
            // immediately are not missed.
            AdsManager.getInstance().registerAdListeners(this, bcVideoView.getEventEmitter(), videoDataItem.getTitle(), videoDataItem.getId());
        }
        bcVideoView.start();
        // Seeking follows start(); with LAST_STOP and durationToStartFrom 45000 playback jumps to
        // 45 seconds.
        seekVideo();
    }

    @Override
    public void toggleFullScreenMode(boolean isFullScreenMode) {
        // With the four-argument constructor there is no listener to tell.
        if (listener != null) {
            listener.toggleFullScreenMode(isFullScreenMode);
        }
    }


    // ********************* HELPER METHODS *****************************

    private void seekVideo() {
        // LAST_STOP with no saved position does no seek at all and leaves the view wherever it is.
        if (startPlayingPolicy == PlayFrom.LAST_STOP && durationToStartFrom > 0) {
            bcVideoView.seekTo(durationToStartFrom);
        } else if (startPlayingPolicy == PlayFrom.TOP) {
            bcVideoView.seekTo(0);
        }
    }

    public void setOnVideoOrPreRollStartPlayingListener(EventListener eventListener) {
        if (bcVideoView != null) {
            bcVideoView.getEventEmitter().on("didPlay", eventListener);
            // The same listener is also put on didStartAd, so it fires for whichever comes first,
            // the preroll or the content, and again for later events of either kind.
            setOnPreRollStartedListener(eventListener);
        }
    }

    public void setOnPreRollStartedListener(EventListener eventListener) {
        if (bcVideoView != null) {
            bcVideoView.getEventEmitter().on("didStartAd", eventListener);
        }
    }

    public int getVideoCurrentDuration() {
        return bcVideoView.getCurrentPosition();
    }

    public void setVideoLastDuration() {
        // Uses the id of the first playlist item, so it needs the video already added; with an
        // empty list durationToStartFrom is left unchanged.
        if (AppInfo.isNotEmpty(bcVideoView.getList())) {
            String videoId = bcVideoView.getList().get(0).getId();
            durationToStartFrom = videoSupplier.getVideoItem(videoId).getLastStopedDuration();
        }
    }

    public boolean isViewVisible() {
        return (bcVideoView != null && bcVideoView.getVisibility() == View.VISIBLE);
    }

    @Override
    public void dissapearProgressBar() {
        progressbar.setVisibility(View.GONE);
    }

    @Override
    public void showProgressBar() {
        progressbar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onStartPlaying() {
        dissapearProgressBar();
    }

    private void setDebugPrints(final String id) {
        setPrintForEvent("didSetVideo", id);
        setPrintForEvent("didPlay", id);
    }

    private void setPrintForEvent(final String event, final String id) {
        bcVideoView.getEventEmitter().on(event, new EventListener() {
            @Override
            public void processEvent(Event brightcoveEvent) {
                System.out.println(event + " " + id);
            }
        });
    }

    /**
     * If the video is still loading, the flag makes onVideoLoaded call startVideo once loading
     * finishes.
     */
    public void playVideoIfLoadedOrAutoPlayIfStillLoading() {
        if (isVideoLoaded) {
            startVideo();
        } else {
            shouldPlayAfterAddedToView = true;
        }
    }

    public boolean isAdPlaying() {
        return isAdPlaying;
    }

    /**
     * Backs pauseVideo's choice between removing an ad item and pausing.
     */
    public boolean isPlaylistEmpty() {
        return bcVideoView.getList().isEmpty();
    }

}
