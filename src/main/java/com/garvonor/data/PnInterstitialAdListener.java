/*
 * Forwards the pn interstitial's events to its manager: each load result goes to analytics and
 * then to onPnLoaded or onPnLoadFailed. Both closing the ad and failing to load it end in the
 * manager's triggerMainAction for the stored activity.
 */
package com.garvonor.data;

import android.app.Activity;
import android.os.Bundle;

import com.google.android.gms.ads.AdListener;

class PnInterstitialAdListener extends AdListener {
    final InterstitialAdManager owner;
    final Bundle bundle;
    final Activity activity;

    PnInterstitialAdListener(InterstitialAdManager interstitialAdManager, Bundle bundle, Activity activity) {
        this.owner = interstitialAdManager;
        this.bundle = bundle;
        this.activity = activity;
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        InterstitialAdManager.sendAnalyticsEvent(this.bundle, this.owner.pnAd.getAdUnitId(), 1);
        this.owner.onPnLoaded("", this.activity);
    }

    @Override
    public void onAdClosed() {
        super.onAdClosed();
        closeAd(this.activity);
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        super.onAdFailedToLoad(errorCode);
        InterstitialAdManager.sendAnalyticsEvent(this.bundle, this.owner.pnAd.getAdUnitId(), 0);
        this.owner.onPnLoadFailed(InterstitialAdManager.errorCodeName(errorCode), "", this.activity);
        // Runs after the failure is reported, so the manager has recorded the failure before the
        // main action starts.
        closeAd(this.activity);
    }

    private void closeAd(Activity activity) {
        this.owner.triggerMainAction(activity);
    }
}
