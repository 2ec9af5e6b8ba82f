/*
 * Listens to a bottom sticky banner on a feed page, reporting every load result to ad analytics,
 * showing the banner on success and hiding its container and close view on failure. When a load
 * callback is given, the outcome goes to that callback; without one, and only when sticky is set,
 * the manager's shared status text is updated, and a failure also sends a Monetization event.
 */
package com.garvonor.data;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.garvonor.app.AdAnalytics;
import com.garvonor.app.Analytics;
import com.garvonor.app.Application;
import com.garvonor.app.common.AppInfo;
import com.garvonor.app.views.DfpAdItem.AdLoadCallback;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.doubleclick.PublisherAdView;

final class FeedBottomStickyAdListener extends AdListener {

    final PublisherAdView adView;
    final AdLoadCallback loadCallback;
    /**
     * Read only when loadCallback is null; it then decides whether the status text and the failure
     * event are written.
     */
    final boolean sticky;
    final FrameLayout container;
    /**
     * Holds the footer view passed in and may be null, in which case only the container is hidden
     * on failure.
     */
    final View closeView;
    final String feedName;
    final Bundle trackingBundle;

    FeedBottomStickyAdListener(PublisherAdView adView, AdLoadCallback loadCallback,
                               boolean sticky, FrameLayout container,
                               View footerView, String feedName,Bundle trackingBundle) {
        this.adView = adView;
        this.loadCallback = loadCallback;
        this.sticky = sticky;
        this.container = container;
        this.closeView = footerView;
        this.feedName = feedName;
        this.trackingBundle=trackingBundle;
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        trackAdResult(1);
        adView.setVisibility(View.VISIBLE);
        if (loadCallback != null) {
            loadCallback.onAdLoaded();
        } else if (sticky) {
            InterstitialAdManager.adStatus = "Feed Bottom Sticky loaded Successfully";
        }
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        super.onAdFailedToLoad(errorCode);
        trackAdResult(0);

        // GONE also frees the layout space the banner would have taken.
        container.setVisibility(View.GONE);
        if (closeView != null) {
            closeView.setVisibility(View.GONE);
        }
        if (loadCallback != null) {
            loadCallback.onAdFailed(errorCode);
        } else if (sticky) {
            // The status text uses the raw error code, while the analytics label uses its name
            // from errorCodeName.
            InterstitialAdManager.adStatus = AppInfo.getStatusPrefix() + " Feed Bottom Sticky not loaded error code is: " + errorCode;
            Analytics.getInstance().trackEvent(
                    Application.getAppContext(),
                    "Monetization",
                    "Feed Bottom Sticky error",
                    "Feed interstitial not loaded error code is: " + InterstitialAdManager.errorCodeName(errorCode)
            );
            super.onAdFailedToLoad(errorCode);
        }

    }

    /**
     * Result is 1 for a load and 0 for a failure; the ad unit id comes from the view, feedName is
     * passed beside the bundle's own FeedName, and a missing bundle key gives null.
     */
    public void trackAdResult(int result) {
        AdAnalytics.reportAdRequest(adView.getAdUnitId(), feedName,
                trackingBundle.getString("Channel"),
                trackingBundle.getString("PageType"),
                trackingBundle.getString("FeedName"),
                trackingBundle.getString("ArticleTemplate"),
                trackingBundle.getString("postID"),
                result);
    }

}
