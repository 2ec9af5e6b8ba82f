package com.garvonor.data;

import android.app.Activity;

/**
 * Same steps, in the same order, as ContextTask, but holding an Activity.
 */
class RetryTask implements Runnable {
    final InterstitialAdManager owner;
    final Activity activity;

    RetryTask(InterstitialAdManager interstitialAdManager, Activity activity) {
        this.owner = interstitialAdManager;
        this.activity = activity;
    }

    @Override
    public void run() {
        this.owner.hideSplashView();
        this.owner.toggleActionBar(0, this.activity);
    }
}
