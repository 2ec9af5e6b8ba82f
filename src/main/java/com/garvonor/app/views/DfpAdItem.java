/*
 * Creates a feed row holding a 300x250 banner ad. The ad is requested while the holder is created,
 * not on bind, with an analytics bundle built from the feed key, and its loaded or failed result
 * goes to the AdLoadCallback given to the constructor. The returned holder only keeps the feed
 * args on bind and does nothing on a tap.
 */
package com.garvonor.app.views;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.garvonor.data.InterstitialAdManager;
import com.garvonor.data.model.ItemFeedArgsForCooladata;
import com.garvonor.data.model.dataItems.FeedDataItem;
import com.garvonor.realmad.R;
import com.google.android.gms.ads.AdSize;

/**
 * The DFP ad row: a banner loaded into the row's frame, its result reported to the callback.
 */
public class DfpAdItem {
    private final AdLoadCallback callback;

    public DfpAdItem(AdLoadCallback callback) {
        this.callback = callback;
    }

    public FeedItemViewHolder createViewHolder(Context context, ViewGroup parent, String feedKey) {
        FrameLayout frame = (FrameLayout) LayoutInflater.from(parent.getContext()).inflate(R.layout.item_feed_ad, parent, false);
        // One bundle feeds both the request and showBannerAd, so both carry the same feed values.
        Bundle analytics = InterstitialAdManager.buildAnalyticsBundle("Feed_Item", "Feed", "feed", feedKey, null, null, "feed");
        // The banner loads into the frame that becomes the row's item view.
        InterstitialAdManager.showBannerAd(frame, new AdSize(300, 250), context, "Feed_Item", analytics, InterstitialAdManager.buildAdRequest(analytics), callback, false);
        // A recycled holder keeps the ad it was created with, since bind never requests another.
        return new FeedItemViewHolder(frame) {
            @Override
            public void bind(FeedDataItem dataItem, ItemFeedArgsForCooladata itemFeedArgs) {
                this.feedArgs = itemFeedArgs;
            }

            @Override
            public void onClick(View view) {
            }
        };
    }

    /** The one ad-load callback; banners report to it through FeedBottomStickyAdListener. */
    public interface AdLoadCallback {
        void onAdLoaded();

        void onAdFailed(int errorCode);
    }
}
