/*
 * Runnable that restores the screen through the owning InterstitialAdManager. Because
 * toggleActionBar gets a Context here, it can run where no Activity is held.
 */
package com.garvonor.data;

import android.content.Context;

/**
 * Hides the splash, then sets ad state 0. It holds a plain Context rather than an Activity.
 */
class SplashShownTask implements Runnable {
    final InterstitialAdManager owner;
    final Context context;

    SplashShownTask(InterstitialAdManager interstitialAdManager, Context context) {
        this.owner = interstitialAdManager;
        this.context = context;
    }

    @Override
    public void run() {
        this.owner.hideSplashView();
        this.owner.toggleActionBar(0, this.context);
    }
}
