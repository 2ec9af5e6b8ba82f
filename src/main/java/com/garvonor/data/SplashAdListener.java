/*
 * Forwards the splash interstitial's SDK results to InterstitialAdManager. On load it logs state 1
 * and then lets the manager show the ad. On failure it passes the readable error name to the
 * manager and then logs state 0. It reads the ad unit id from adManager.splashAd, so that field
 * must still hold this listener's ad when a callback arrives.
 */
package com.garvonor.data;

import android.app.Activity;
import android.os.Bundle;

import com.garvonor.app.AppPreferences;
import com.google.android.gms.ads.AdListener;

class SplashAdListener extends AdListener {
    final Bundle analyticsBundle;
    final Activity activity;
    final AppPreferences userSettings;
    final InterstitialAdManager adManager;

    SplashAdListener(InterstitialAdManager adManager, Bundle analyticsBundle, AppPreferences userSettings, Activity activity) {
        this.adManager = adManager;
        this.analyticsBundle = analyticsBundle;
        this.userSettings = userSettings;
        this.activity = activity;
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        InterstitialAdManager.sendAnalyticsEvent(analyticsBundle, adManager.splashAd.getAdUnitId(), 1);
        // The empty string becomes the status prefix, and the stored activity is handed on for the
        // delayed SplashShownTask.
        adManager.onSplashAdLoaded("", userSettings, activity);
    }

    @Override
    public void onAdFailedToLoad(int error) {
        super.onAdFailedToLoad(error);
        // The numeric SDK code is turned into a readable name before it reaches the status text
        // and the Monetization event.
        adManager.onSplashLoadFailed(InterstitialAdManager.errorCodeName(error), "", activity);
        InterstitialAdManager.sendAnalyticsEvent(analyticsBundle, adManager.splashAd.getAdUnitId(), 0);
    }
}
