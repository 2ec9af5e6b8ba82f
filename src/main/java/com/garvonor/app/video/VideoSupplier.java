/*
 * Keeps one VideoObservableItem per video key in a single shared instance and lets views subscribe
 * to it. loadVideo creates the item the first time a key is seen, builds its url from the app
 * host, adds the observer and only then marks the item loaded; later calls for the same key only
 * add observers. unregisterObserver and saveLastStopedDuration act only on keys already loaded and
 * ignore the rest.
 */
package com.garvonor.app.video;

import com.brightcove.player.model.Video;
import com.garvonor.app.Application;
import com.garvonor.data.model.VideoData;
import com.garvonor.data.model.VideoObservableItem;

import java.util.HashMap;

/**
 * Turns a feed video into a player video by its key, keeps one item per key with where it was
 * last stopped, and tells the item's observers.
 */
public class VideoSupplier {
    private static VideoSupplier instance;
    private final HashMap<String, VideoObservableItem> items = new HashMap<String, VideoObservableItem>();

    public static synchronized VideoSupplier getInstance() {
        if (instance == null) {
            instance = new VideoSupplier();
        }
        return instance;
    }

    public void loadVideo(VideoObservableItem.VideoObserverInterface observer, VideoData videoData) {
        String key = videoData.getVideoKey();
        VideoObservableItem item = getVideoItem(key);
        boolean isNew = item == null;
        if (isNew) {
            // Key "abc" gives the host followed by "videos/abc"; a null or empty key gives no url.
            String url = key == null || key.length() == 0 ? null : Application.getHost() + "videos/" + key;
            item = new VideoObservableItem(key, url);
            // A null key is stored as well, since HashMap accepts it, and later null lookups find
            // that item.
            items.put(key, item);
        }
        // The observer is added before setLoaded, so even the first caller is registered when the
        // item is marked loaded.
        item.addObserver(observer);
        if (isNew) {
            // Without a url the item is still marked loaded, with a null Video.
            item.setLoaded(item.getVideoArticleUrl() == null ? null : new Video(key, item.getVideoArticleUrl()));
        }
    }

    public VideoObservableItem getVideoItem(String videoKey) {
        return items.get(videoKey);
    }

    public void unregisterObserver(String videoKey, VideoObservableItem.VideoObserverInterface observer) {
        VideoObservableItem item = items.get(videoKey);
        if (item != null) {
            item.removeObserver(observer);
        }
    }

    public void saveLastStopedDuration(String videoKey, int duration) {
        VideoObservableItem item = items.get(videoKey);
        if (item != null) {
            item.setLastStopedDuration(duration);
        }
    }
}
