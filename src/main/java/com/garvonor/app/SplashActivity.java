/*
 * Drives the launch from one splash screen. onCreate starts InitTask and a timeout. The first
 * onStart handles the coarse location permission. continueLaunch saves the last location and asks
 * the ad manager for the splash interstitial, which calls back through showSplashInterstitial,
 * openSplash and closeSplash. proceedToNext is the single exit, tried when InitTask ends and when
 * the ad closes. The loading, adPending and splashTimedOut flags decide whether it may leave, and
 * proceeded lets it leave only once. onResume and onPause tell the ad manager whether a splash ad
 * may be shown now.
 */
package com.garvonor.app;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.view.View;

import com.crashlytics.android.Crashlytics;
import com.garvonor.app.common.AppInfo;
import com.garvonor.app.common.AsyncTaskCompat;
import com.garvonor.data.ApiException;
import com.garvonor.data.InterstitialAdManager;
import com.garvonor.data.model.InitParams;
import com.garvonor.realmad.R;


import java.io.IOException;

/**
 * The launcher. It shows the splash while the app starts up (InitTask) and any splash
 * interstitial runs, then goes on to ChooseTeamActivity when no team is chosen yet, else into the
 * app (enterApp).
 */
public class SplashActivity extends Activity implements InterstitialAdManager.SplashInterstitialCallbacks {
    /**
     * In milliseconds: the timeout runnable runs 5 seconds after onCreate unless it is removed
     * first.
     */
    static final long SPLASH_TIMEOUT = 5000;
    private static final String[] LOCATION_PERMISSIONS = {Manifest.permission.ACCESS_COARSE_LOCATION};

    /**
     * When true, proceedToNext leaves even with InitTask or the ad still pending.
     */
    boolean splashTimedOut;
    SplashLoader loader;
    /**
     * True from the ad request until closeSplash, and it holds proceedToNext back meanwhile.
     */
    private boolean adPending;
    /**
     * Stops a second exit, e.g. when InitTask ends and the ad closes one after the other.
     */
    private boolean proceeded;
    /**
     * onStart runs on every return to the foreground, and this flag keeps the permission and
     * launch steps to the first time.
     */
    private boolean launchContinued;
    private final Handler handler = new Handler();
    private SplashTimeoutRunnable timeoutTask;
    private AppPreferences prefs;

    /**
     * The spinner at the bottom of the splash; loading is true until InitTask is done.
     */
    static class SplashLoader {
        boolean loading = true;
        final View view;

        SplashLoader(View view) {
            this.view = view;
        }

        void stop() {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Fetches the remote configuration (vbets host, country tiers) and refreshes the leagues and
     * their teams, which ChooseTeamActivity and the team indexes read.
     */
    class InitTask extends AsyncTask<Void, Void, InitParams> {
        @Override
        protected InitParams doInBackground(Void... params) {
            InitParams initParams = null;
            try {
                // The device class comes from the tablet flag that onCreate saved before this task
                // started.
                initParams = Application.getClient().getInitParams(prefs.isFromTablet() ? "tablet" : "phone");
            } catch (ApiException e) {
                Crashlytics.logException(e);
            }
            try {
                Application.getClient().refreshLeagues();
            } catch (IOException | ApiException e) {
                Crashlytics.logException(e);
            }
            return initParams;
        }

        @Override
        protected void onPostExecute(InitParams initParams) {
            if (initParams != null) {
                initParams.save(prefs);
            }
            // loading must be cleared before proceedToNext, which would otherwise return at once.
            loader.loading = false;
            loader.stop();
            proceedToNext();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        prefs = AppPreferences.getInstance(this);
        // Saved again on every launch from this device's screen.
        prefs.setFromTablet(AppInfo.isTablet());
        InterstitialAdManager.initAdsForUser(this);
        AppInfo.prepare();
        TypefaceManager.getInstance(this).applyTypefaceToActivity(this);
        loader = new SplashLoader(findViewById(R.id.splash_loader));
        timeoutTask = new SplashTimeoutRunnable(this);
        // Scheduled before InitTask starts, so the timeout counts from the start of the launch.
        handler.postDelayed(timeoutTask, SPLASH_TIMEOUT);
        AsyncTaskCompat.execute(new InitTask(), new Void[0]);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The splash interstitial needs the app in the foreground, so the launch goes on from here.
        if (launchContinued) {
            return;
        }
        launchContinued = true;
        // Three cases: already granted, a rationale is due, or neither.
        if (ActivityCompat.checkSelfPermission(this, LOCATION_PERMISSIONS[0]) == PackageManager.PERMISSION_GRANTED) {
            continueLaunch();
        } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, LOCATION_PERMISSIONS[0])) {
            PermissionDialogListener listener = new PermissionDialogListener(this, LOCATION_PERMISSIONS);
            new AlertDialog.Builder(this).setTitle(R.string.permission_title).setMessage(R.string.permission_message)
                    .setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener)
                    .setCancelable(false).show();
        } else {
            // With no rationale due, the permission is requested straight away as if OK had been
            // chosen. The launch goes on without waiting for the answer.
            onPermissionChosen(LOCATION_PERMISSIONS, DialogInterface.BUTTON_POSITIVE);
            continueLaunch();
        }
    }

    void onPermissionChosen(String[] permissions, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            // Request code 0. Any other button requests nothing.
            ActivityCompat.requestPermissions(this, permissions, 0);
        }
    }

    /**
     * Stores the last known location when it may be read, then shows the splash interstitial if
     * the user is eligible.
     */
    void continueLaunch() {
        if (ActivityCompat.checkSelfPermission(this, LOCATION_PERMISSIONS[0]) == PackageManager.PERMISSION_GRANTED) {
            // The network provider's cached fix. It may be null, and then nothing is stored.
            Location location = ((LocationManager) getSystemService(Context.LOCATION_SERVICE)).getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            if (location != null) {
                prefs.setLastKnownLocation(location);
                prefs.updateLastLocationDate();
                // Persisted at once rather than left for a later write.
                prefs.persistAll();
            }
        }
        // The splash interstitial's targeting names the user's team: a user without one goes on to choose it.
        if (Application.getClient().hasTeam()) {
            // Without a team no ad is asked for here, so adPending stays false and only InitTask
            // or the timeout holds the exit back.
            InterstitialAdManager.getInstance().displaySplash(false, this);
        }
    }

    @Override
    public void showSplashInterstitial() {
        // Set before the request, so proceedToNext waits for closeSplash even if InitTask finishes
        // first.
        adPending = true;
        InterstitialAdManager.getInstance().requestSplashAd(this);
    }

    @Override
    public void openSplash() {
        // The ad is up: the timeout no longer applies, its close goes on.
        handler.removeCallbacks(timeoutTask);
    }

    @Override
    public void closeSplash() {
        adPending = false;
        // If InitTask is still running, this returns without leaving, and InitTask's onPostExecute
        // makes the exit later.
        proceedToNext();
    }

    /**
     * Goes on once InitTask is done and no splash interstitial is pending, or once the splash
     * has timed out.
     */
    void proceedToNext() {
        // For example, with InitTask done and an ad pending it waits; with the timeout passed it
        // leaves anyway; once proceeded is true every call returns.
        if (proceeded || (!splashTimedOut && (loader.loading || adPending))) {
            return;
        }
        proceeded = true;
        // Removed so the timeout cannot run after this exit.
        handler.removeCallbacks(timeoutTask);
        // The app opens only when the client has a team and the user has chosen it. Otherwise the
        // team chooser comes first.
        if (Application.getClient().hasTeam() && prefs.hasUserChosenTeam()) {
            enterApp(this);
        } else {
            startActivity(new Intent(this, ChooseTeamActivity.class));
        }
        // Finished so that Back from the next screen does not return to the splash.
        finish();
    }

    /**
     * MainActivity, with the add-feed introduction first once MainActivity has had two sessions,
     * until it has been shown.
     */
    static void enterApp(Activity activity) {
        AppPreferences prefs = AppPreferences.getInstance(activity);
        // For example, multiple sessions with the intro not yet shown open
        // AddFeedIntroductionActivity, and every other case opens MainActivity.
        boolean intro = prefs.hasMultipleSessions() && !prefs.wasAddFeedIntroShown();
        activity.startActivity(new Intent(activity, intro ? AddFeedIntroductionActivity.class : MainActivity.class));
    }

    @Override
    protected void onResume() {
        super.onResume();
        InterstitialAdManager adManager = InterstitialAdManager.getInstance();
        // splashReady is true only between onResume and onPause.
        adManager.splashReady = true;
        // A splash ad that became pending while paused is shown once the activity is back in
        // front.
        if (adManager.splashPending) {
            adManager.splashPending = false;
            adManager.showSplashAd(prefs);
        }
    }

    @Override
    protected void onPause() {
        InterstitialAdManager.getInstance().splashReady = false;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The timeout is removed so it cannot run against a destroyed activity.
        handler.removeCallbacks(timeoutTask);
        InterstitialAdManager.getInstance().resetSplashListener();
        super.onDestroy();
    }
}
