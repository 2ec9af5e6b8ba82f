/*
 * Runnable posted for the splash timeout: it marks the activity timed out, moves it on, then
 * clears the loader's loading flag and stops the loader.
 */
package com.garvonor.app;

class SplashTimeoutRunnable implements Runnable {

    final SplashActivity activity;

    SplashTimeoutRunnable(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The flag is set before proceedToNext() so that call sees the timeout.
        activity.splashTimedOut = true;
        activity.proceedToNext();
        activity.loader.loading = false;
        activity.loader.stop();
    }
}
