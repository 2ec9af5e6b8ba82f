/*
 * Runnable for the PN interstitial that, on the owning InterstitialAdManager, hides the splash
 * view and then sets the action-bar state to 0 for the held activity.
 */
package com.garvonor.data;

import android.app.Activity;

/**
 * Same steps, in the same order, as SplashShownTask, but holding an Activity.
 */
class PnShownTask implements Runnable {
    final InterstitialAdManager owner;
    final Activity activity;

    PnShownTask(InterstitialAdManager interstitialAdManager, Activity activity) {
        this.owner = interstitialAdManager;
        this.activity = activity;
    }

    @Override
    public void run() {
        this.owner.hideSplashView();
        this.owner.toggleActionBar(0, this.activity);
    }
}
