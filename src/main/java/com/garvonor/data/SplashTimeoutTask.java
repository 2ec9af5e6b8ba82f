/*
 * Runnable for a splash timeout on an InterstitialAdManager. Unlike the shown tasks, it calls
 * toggleActionBar before hideSplashView, and it ends by handing over to onSplashTimeout.
 */
package com.garvonor.data;

import android.app.Activity;

/**
 * Resets ad state before hiding the splash. The recently-shown flag is set before onSplashTimeout
 * runs.
 */
class SplashTimeoutTask implements Runnable {
    final InterstitialAdManager owner;
    final Activity activity;

    SplashTimeoutTask(InterstitialAdManager interstitialAdManager, Activity activity) {
        this.owner = interstitialAdManager;
        this.activity = activity;
    }

    @Override
    public void run() {
        this.owner.toggleActionBar(0, this.activity);
        this.owner.hideSplashView();
        this.owner.setRecentlyShown(true);
        this.owner.onSplashTimeout();
    }
}
