package com.garvonor.app;

class SplashInitRunnable implements Runnable {

    final SplashActivity activity;

    SplashInitRunnable(SplashActivity activity) {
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
