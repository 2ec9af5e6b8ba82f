/*
 * Forwards the splash interstitial's load, close and failure events to the manager that owns it.
 * Each load result is first sent to analytics with the splash ad's unit id, then the manager's
 * matching splash callback runs with the activity given at construction.
 */
package com.garvonor.data;

import android.app.Activity;
import android.os.Bundle;

import com.garvonor.app.ActivityUtils;
import com.google.android.gms.ads.AdListener;

class InterstitialAdListener extends AdListener {
    final Activity activity;
    final Bundle bundle;
    final InterstitialAdManager owner;

    InterstitialAdListener(InterstitialAdManager interstitialAdManager, Bundle bundle, Activity activity) {
        this.owner = interstitialAdManager;
        this.bundle = bundle;
        this.activity = activity;
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        InterstitialAdManager.sendAnalyticsEvent(this.bundle, this.owner.splashAd.getAdUnitId(), 1);
        this.owner.onSplashLoaded("", ActivityUtils.resolve(this.activity));
    }

    @Override
    public void onAdClosed() {
        super.onAdClosed();
        // splashShown is set before onSplashClosed runs, so that callback already sees the ad as
        // shown.
        this.owner.splashShown = true;
        this.owner.onSplashClosed(this.activity);
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        super.onAdFailedToLoad(errorCode);
        InterstitialAdManager.sendAnalyticsEvent(this.bundle, this.owner.splashAd.getAdUnitId(), 0);
        this.owner.onSplashLoadFailed(InterstitialAdManager.errorCodeName(errorCode), "", this.activity);
    }
}
