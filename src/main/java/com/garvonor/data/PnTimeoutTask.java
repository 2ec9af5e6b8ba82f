/*
 * Runnable holding an InterstitialAdManager and an Activity. It restores the screen in the same
 * order as PnShownTask, then logs the timeout and calls triggerMainAction as the final step.
 */
package com.garvonor.data;

import android.app.Activity;

import com.garvonor.app.Analytics;
import com.garvonor.app.Application;

/**
 * Ends a PN interstitial that took too long. It hides the splash, resets the state, logs a timeout
 * and finishes the ad.
 */
class PnTimeoutTask implements Runnable {
    final InterstitialAdManager owner;
    final Activity activity;

    PnTimeoutTask(InterstitialAdManager interstitialAdManager, Activity activity) {
        this.owner = interstitialAdManager;
        this.activity = activity;
    }

    @Override
    public void run() {
        // Detach the listener first, so a late load or failure no longer reaches
        // PnInterstitialAdListener and cannot finish the ad a second time.
        this.owner.pnAd.setAdListener(null);
        this.owner.hideSplashView();
        this.owner.toggleActionBar(0, this.activity);
        // The event action string begins with a space, and that string is what the analytics
        // receive.
        Analytics.getInstance().trackEvent(Application.getAppContext(), "Monetization",
                " PN Interstitial error", "Timeout");
        // This runs last, after the splash is gone and the action bar is reset, so the main action
        // starts from a restored screen.
        this.owner.triggerMainAction(this.activity);
    }
}
