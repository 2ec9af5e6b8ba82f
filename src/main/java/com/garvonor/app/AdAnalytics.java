/*
 * Formats ad, network, page-view, event and video-close reports into one debug log line each,
 * joining the arguments with spaces. The methods are static and keep no state, so callers may use
 * them in any order.
 */
package com.garvonor.app;

import android.util.Log;

import com.garvonor.app.util.FeedSource;
import com.garvonor.data.model.ItemFeedArgsForCooladata;
import com.garvonor.data.model.NetworkCallResult;
import com.garvonor.data.model.VideoData;
import com.garvonor.data.model.VideoTimingObj;

/**
 * Event analytics of ads, page views, shares and network calls. No analytics service is reachable
 * here, so each event goes to the log under the tag "AdAnalytics".
 */
public class AdAnalytics {

    private static final String TAG = "AdAnalytics";

    public static void logAdEvent(String adUnit, String format, String channel, String pageType, String feedName, String template, String postId, int state) {
        Log.d(TAG, "ad " + adUnit + " " + format + " " + channel + " " + pageType + " " + feedName + " " + template + " " + postId + " state " + state);
    }

    public static void reportAdRequest(String adUnit, String feedName, String channel, String pageType, String bundleFeedName, String template, String postId, int result) {
        Log.d(TAG, "ad request " + adUnit + " " + feedName + " " + channel + " " + pageType + " " + bundleFeedName + " " + template + " " + postId + " result " + result);
    }

    public static void reportNetworkCall(NetworkCallResult result) {
        // The error part is appended only when hasError() is true, so a successful call's line
        // ends at the response time in ms.
        Log.d(TAG, "network " + result.getResponseType() + " " + result.getUrl() + " " + result.getResponseTime() + " ms" + (result.hasError() ? " error " + result.getError() : ""));
    }

    public static void trackEvent(String event, String postId, String source) {
        Log.d(TAG, "event " + event + " " + postId + " " + source);
    }

    public static void trackPageView(String postId, String title, String authorName, String authorId, String createdAt, String videoId) {
        Log.d(TAG, "page view " + postId + " " + title + " " + authorName + " " + authorId + " " + createdAt + " " + videoId);
    }

    public static void reportVideoClosed(VideoTimingObj timing, VideoData video, ItemFeedArgsForCooladata feedArgs, FeedSource feedSource) {
        // The origin text prefers the feed args as name and position; for example, name top at
        // position 3 gives "top #3". Without them it falls back to the feed source's type and
        // name, and it is empty when both are null.
        String from = feedArgs != null ? feedArgs.getFeedName() + " #" + feedArgs.getItemPositionInFeed() : feedSource != null ? feedSource.getFeedType() + " " + feedSource.getFeedName() : "";
        // started is true only when a positive start time was recorded; a start time of 0 logs
        // false.
        Log.d(TAG, "video closed " + video.getId() + " " + timing.getPrerollStatusString() + " started " + (timing.getVideoStartTime() > 0) + " watched " + timing.getVideoSecondsConsumed() + " s " + from);
    }
}
