/*
 * Reports the outcome of loading the feed interstitial to its manager: each result goes to
 * analytics with the feed ad's unit id, and a status text is stored on the manager. A failure also
 * sets the manager's feedShown flag and logs a Monetization event with the error name.
 */
package com.garvonor.data;

import android.os.Bundle;

import com.garvonor.app.Analytics;
import com.garvonor.app.Application;
import com.garvonor.app.common.AppInfo;
import com.google.android.gms.ads.AdListener;

class FeedInterstitialAdListener extends AdListener {
    final InterstitialAdManager owner;
    final Bundle bundle;

    FeedInterstitialAdListener(InterstitialAdManager interstitialAdManager, Bundle bundle) {
        this.owner = interstitialAdManager;
        this.bundle = bundle;
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        // 1 marks a load and 0 a failure, the same codes the sticky banner listener reports.
        InterstitialAdManager.sendAnalyticsEvent(this.bundle, this.owner.feedAd.getAdUnitId(), 1);
        this.owner.feedStatus = AppInfo.getStatusPrefix() + " Feed interstitial loaded successfully";
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        super.onAdFailedToLoad(errorCode);
        InterstitialAdManager.sendAnalyticsEvent(this.bundle, this.owner.feedAd.getAdUnitId(), 0);
        this.owner.feedShown = true;
        this.owner.feedStatus = AppInfo.getStatusPrefix() + " Feed interstitial not loaded error code is: " + InterstitialAdManager.errorCodeName(errorCode);
        Analytics.getInstance().trackEvent(Application.getAppContext(), "Monetization", "Feed Interstitial error", "Feed interstitial not loaded error code is: " + InterstitialAdManager.errorCodeName(errorCode));
    }
}
