/*
 * Decides whether to show three kinds of full-screen Google Mobile Ads interstitials, then loads
 * and shows them: splash on launch, PN when the activity came from a special intent with a "url"
 * extra, and feed ads spaced by a counter that cycles 0, 1, 2. It also shows a sticky feed banner,
 * all through one lazily created shared instance. Each flow checks AppPreferences (tablet flag,
 * per-format switch, country tier, country "IL"), builds an analytics Bundle that also travels as
 * AdMob network extras, and names the ad unit with buildAdUnitPath. It then attaches a listener
 * class that reports back through the package-private on* methods here. The displaySplash cover
 * path and the PN path show the ViewStub given to setSplashView and post a 5000 ms timeout
 * Runnable, which the load and fail callbacks remove; status strings record each outcome for
 * showDebugStatus. Static helpers give each phone user a type bit mask and a random post ad
 * position while those stored values are still -1.
 */
package com.garvonor.data;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;

import com.garvonor.app.AppPreferences;
import com.garvonor.app.Application;
import com.garvonor.app.MainActivity;
import com.garvonor.app.common.AppInfo;
import com.garvonor.app.common.CountryTiers;
import com.garvonor.app.views.DfpAdItem.AdLoadCallback;
import com.garvonor.data.model.LeagueTeamItem;
import com.garvonor.realmad.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;
import com.google.android.gms.ads.mediation.admob.AdMobExtras;
import com.google.gson.Gson;

import java.util.List;

public class InterstitialAdManager {
	/**
	 * Static and written only by setRequestInfo; it is read only when the debug dialog appends it
	 * as text.
	 */
	private static String requestInfo;


	public void resetSplashShown() {
        this.splashShown = false;
    }

    public boolean isSplashShown() {
        return this.splashShown;
    }

    boolean splashShown;
	/**
	 * loadSplashAd creates this only while it is null, but requestSplashAd replaces it on every
	 * call; SplashAdListener reads its ad unit id from here.
	 */
	PublisherInterstitialAd splashAd;
	/**
	 * Created on the first showFeedAd call and replaced by loadFeedAd once a shown ad is found no
	 * longer loaded.
	 */
	PublisherInterstitialAd feedAd;
	/**
	 * A new ad object is built for every PN flow, so any earlier one is simply dropped.
	 */
	PublisherInterstitialAd pnAd;

	/**
	 * Set after a feed ad is shown, so the next call that finds the ad not loaded requests a fresh
	 * one exactly once.
	 */
	boolean feedShown = false;
	/**
	 * Read by onSplashReady: when false at load time the ad is not shown and splashPending is set
	 * instead, leaving the show to whoever sets this later.
	 */
	public boolean splashReady;
	public boolean splashPending;
	/**
	 * Handler and task together form the 5000 ms splash timeout; removeCallbacks in the show and
	 * failure paths only works while both still refer to the pair that was posted.
	 */
	private Handler splashHandler;
	private Runnable splashTimeoutTask;
	/**
	 * Makes canShowSplash return false and lets only the first load or failure callback act. It is
	 * set after any splash outcome and by tryShowSplash when no splash is attempted;
	 * allowSplashAgain or setRecentlyShown(false) clears it.
	 */
	private boolean recentlyShown;
    /**
     * Holds only the feed's sticky banner from showFeedBottomBanner; banners from the static
     * helpers are returned to their callers instead.
     */
    private PublisherAdView bannerView;
    /**
     * PN timeout pair, both null until the first startPnTimer, which is why cancelPnTimer checks
     * each.
     */
    private Runnable pnTimeoutTask;
	private Handler pnHandler;
    /**
     * The three status strings start with a placeholder and are overwritten with request, success
     * or error text; showDebugStatus prints them.
     */
    private String splashStatus = "no status yet";
    private String pnStatus = "no status yet";
    String feedStatus = "no status yet";
    /**
     * Used as a full-screen cover. displaySplash (with useSplashView) and startPnTimer call
     * setVisibility on it directly, so setSplashView must run before either of them.
     */
    private ViewStub splashView;

	/**
	 * Checks run cheapest first and each later one only while the result is still true. Example:
	 * the splash is switched on, the device is a phone, recentlyShown is false and the tier
	 * passes, but the launch intent is special with a "url" extra, so the result is false and the
	 * PN flow takes that launch.
	 */
	public boolean canShowSplash(AppPreferences appPreferences, Activity activity) {

		boolean enabled = appPreferences.isShowSplashInterstitial();
		boolean fromTablet = appPreferences.isFromTablet();
		boolean canShowSplash = enabled && !fromTablet && !recentlyShown;
			
		if (canShowSplash) {
			canShowSplash = CountryTiers.shouldShowByTier(appPreferences, appPreferences.getSplashInterstitialTiers());
		}		
		// Launches carrying a "url" in a special intent are the ones showPnIfEligible handles, so
		// the splash stays out of their way.
		if (canShowSplash && AppInfo.isSpecialIntent(activity.getIntent()) && activity.getIntent().hasExtra("url"))
		{
			canShowSplash = false;
		}

        // A user whose country is "IL" never gets the splash, whatever the other switches say.
        if (canShowSplash && isIsraeliUser(appPreferences)) {
            canShowSplash = false;
        }

		return canShowSplash;
	}

    /**
     * Built with the application context rather than an activity, under the ad unit ending in
     * "SplashInterstitial".
     */
    public PublisherInterstitialAd createSplashAd() {
        PublisherInterstitialAd pa = new PublisherInterstitialAd(Application.getAppContext());
        pa.setAdUnitId(buildAdUnitPath("SplashInterstitial"));
        return pa;
    }

	/**
	 * Self-showing path: SplashAdListener calls onSplashAdLoaded, which shows the ad at once
	 * unless a splash outcome was already recorded.
	 */
	public void loadSplashAd(final Activity activity) {
        final AppPreferences appPreferences = AppPreferences.getInstance(activity);
        Bundle analitycsBundle = buildAnalyticsBundle("SplashInterstitial", "Interstitial", "", "", "", "", "");
        // While a splash ad object exists, later calls send no new request, even when that ad has
        // already shown or failed.
        if(splashAd == null) {
            splashAd = createSplashAd();
            splashAd.setAdListener(new SplashAdListener(this, analitycsBundle, appPreferences, activity));

            PublisherAdRequest adRequest = buildAdRequest(analitycsBundle);
            splashAd.loadAd(adRequest);

            splashStatus = "request to load";
        }
    }

    void onSplashAdLoaded(String errorCode, AppPreferences appPreferences, Context activity) {
        // Only the first outcome shows the ad. A load arriving after a failure or an earlier show
        // is recorded in the status but not displayed.
        if(!recentlyShown) {
            showSplashAd(appPreferences);
            // SplashShownTask runs 1000 ms after the show call, on a Handler created on the thread
            // running this callback.
            new Handler().postDelayed(new SplashShownTask(this, activity), 1000);
        }

        recentlyShown = true;
        splashStatus = AppInfo.getTimestamp() + errorCode + " Splash interstitial loaded Successfully ";
    }

    /**
     * The ad is shown only when loaded, but the timeout is removed and the last-seen time stored
     * either way, so a call with no ready ad still counts as a view.
     */
    public void showSplashAd(final AppPreferences appPreferences) {
        if (splashAd != null && splashAd.isLoaded()) {
            splashAd.show();
        }
        if(splashHandler != null) {
            splashHandler.removeCallbacks(splashTimeoutTask);
        }

        appPreferences.setLastSeenInterstitialTime(System.currentTimeMillis());
    }

	/**
	 * With useSplashView the cover appears and a 5000 ms SplashTimeoutTask starts even when the
	 * app is not in the foreground. Otherwise the foreground check applies and the host activity
	 * is asked through SplashInterstitialCallbacks to run the splash itself.
	 */
	public void displaySplash(boolean useSplashView, Activity activity) {
		AppPreferences appPreferences = AppPreferences.getInstance(activity);
		boolean canShowSplash = canShowSplash(appPreferences, activity);
		if (canShowSplash && (useSplashView || Application.getInstance().isAppInForeground())) {
			if (useSplashView) {
				splashView.setVisibility(View.VISIBLE);
				// Each call creates a fresh task and handler and stores them in the fields, so the
				// later removeCallbacks calls target this pair.
				splashTimeoutTask = new SplashTimeoutTask(this, activity);
				splashHandler = new Handler();
				splashHandler.postDelayed(splashTimeoutTask, 5000);
			}
			else {
				// Host activities must implement SplashInterstitialCallbacks; a clear
				// ClassCastException is thrown here instead of a bare cast failure.
				if (!(activity instanceof SplashInterstitialCallbacks)) {
					throw new ClassCastException(activity.toString()
							+ " must implemenet SplashInterstitialActivityInterface");
				}
				((SplashInterstitialCallbacks) activity).showSplashInterstitial();
			}
		}
	}

    /**
     * Hooks the host activity implements: showSplashInterstitial is called from displaySplash,
     * openSplash from onSplashLoaded and closeSplash from onSplashClosed.
     */
    public interface SplashInterstitialCallbacks {
        void showSplashInterstitial();

        void openSplash();

        void closeSplash();
    }

    /**
     * Created on the first call and kept in the static field below; splash and PN state live on
     * this object, while the feed counter and feedDisabled are static.
     */
    public static InterstitialAdManager getInstance() {
        if (instance == null) {
            instance = new InterstitialAdManager();
        }
        return instance;
    }

    private static InterstitialAdManager instance;

    /**
     * Call this before setSplashTimeoutHandler, which posts whatever task is stored at that
     * moment.
     */
    public void setSplashTimeoutTask(Runnable task) {
        splashTimeoutTask = task;
    }

    /**
     * Posting happens here, so the 5000 ms timeout starts when the handler is set, not when the
     * task is.
     */
    public void setSplashTimeoutHandler(Handler handler) {
        splashHandler = handler;
        splashHandler.postDelayed(splashTimeoutTask, 5000);
    }

    /**
     * Only the first outcome hides the cover, shows the action bar again (0), sets recentlyShown,
     * records the error and sends a Monetization event. The timeout is removed on every call.
     */
    void onSplashLoadFailed(String errorCode, String errorDescription, Context activity) {
        if(!recentlyShown) {
            hideSplashView();
            toggleActionBar(0, activity);
            recentlyShown = true;
            splashStatus = AppInfo.getTimestamp() + errorDescription + " Splash interstitial not loaded error code is: " + errorCode;
            com.garvonor.app.Analytics.getInstance().sendEvent(Application.getAppContext(), "Monetization", errorDescription + "Splash Interstitial error", "Splash interstitial not loaded error code is: " + errorCode);
        }

        if (splashHandler != null)
            splashHandler.removeCallbacks(splashTimeoutTask);
    }

    public void setRecentlyShown(boolean recentlyShown) {
        this.recentlyShown = recentlyShown;
    }

    /**
     * Host-activity path: it always builds a new splash ad, replacing any earlier one, and reports
     * through InterstitialAdListener instead of SplashAdListener. It does not check canShowSplash;
     * tryShowSplash does that first.
     */
    public void requestSplashAd(final Activity activity) {
        Bundle analitycsBundle = buildAnalyticsBundle("SplashInterstitial", "Interstitial", "", "", "", "", "");
        splashAd = createSplashAd();
		AdListener listener = new InterstitialAdListener(this, analitycsBundle, activity);
        splashAd.setAdListener(listener);
        PublisherAdRequest adRequest = buildAdRequest(analitycsBundle);

        splashAd.loadAd(adRequest);


        splashStatus = "request to load";
    }

    /**
     * If the host already set splashReady the ad is shown now; otherwise splashPending records
     * that a loaded ad is waiting.
     */
    void onSplashReady(String errorCode, AppPreferences appPreferences) {
        if(splashReady) {
            showSplashAd(appPreferences);
        } else {
            splashPending = true;
        }

        splashStatus = AppInfo.getTimestamp() + errorCode + " Splash interstitial loaded Successfully ";
    }

    /**
     * Throws ClassCastException unless the activity implements SplashInterstitialCallbacks, then
     * lets it open its splash screen.
     */
    void showSplashInActivity(Activity activity) {
        if (!(activity instanceof SplashInterstitialCallbacks))
            throw new ClassCastException(activity.toString() + " must implemenet SplashInterstitialActivityInterface");
        ((SplashInterstitialCallbacks) activity).openSplash();
    }

    /**
     * The activity is told the ad is up, then the ad shows, or waits in splashPending while the
     * host is not ready.
     */
    void onSplashLoaded(String errorCode, Activity activity) {
        showSplashInActivity(activity);
        onSplashReady(errorCode, AppPreferences.getInstance(activity));
    }

    /**
     * Unlike onSplashLoadFailed there is no recentlyShown guard here: each call closes the host's
     * splash, overwrites the status and sends an analytics event.
     */
    void onSplashFailedInActivity(String errorCode, String errorDescription, Activity activity) {
        onSplashClosed(activity);
        splashStatus = AppInfo.getTimestamp() + errorDescription + " Splash interstitial not loaded error code is: " + errorCode;
        com.garvonor.app.Analytics.getInstance().sendEvent(Application.getAppContext(), "Monetization", errorDescription + "Splash Interstitial error", "Splash interstitial not loaded error code is: " + errorCode);
        if (splashHandler != null)
            splashHandler.removeCallbacks(splashTimeoutTask);
    }

    /**
     * Same interface check as showSplashInActivity, then the host closes its splash screen.
     */
    void onSplashClosed(Activity activity) {
        if (!(activity instanceof SplashInterstitialCallbacks))
            throw new ClassCastException(activity.toString() + " must implemenet SplashInterstitialActivityInterface");
        ((SplashInterstitialCallbacks) activity).closeSplash();
    }

    /**
     * When the splash is not allowed or the app is in the background, recentlyShown is set, so
     * canShowSplash stays false until allowSplashAgain. Example: a launch from a special intent
     * with a "url" extra fails canShowSplash, no request is sent and the flag is set.
     */
    public void tryShowSplash(Activity activity) {
        AppPreferences appPreferences = AppPreferences.getInstance(activity);
        boolean canShowSplash = canShowSplash(appPreferences, activity);

        if (canShowSplash && Application.getInstance().isAppInForeground()) {
            try {
                requestSplashAd(activity);
            } catch (IllegalArgumentException e) {
                recentlyShown = true;
            }
        } else {
            recentlyShown = true;
        }
    }

    /**
     * Swaps in a BaseAdListener built with only this manager, so later splash events no longer
     * reach a listener that holds an activity.
     */
    public void resetSplashListener() {
        if (splashAd != null) {
            splashAd.setAdListener(new BaseAdListener(this));
        }
    }

	public static void setRequestInfo(String pageInfo) {
		requestInfo = pageInfo;
	}

    /**
     * Sends only the "Timeout" analytics event; it changes no fields.
     */
    public void onSplashTimeout() {
		com.garvonor.app.Analytics.getInstance().sendEvent(Application.getAppContext(), "Monetization", "Splash Interstitial error", "Timeout");
    }

	/**
	 * Returns <code>true</code> if it has taken this action (showing pn interstitial instead of
	 * normal flow), <code>false</code> otherwise
	 */
	public boolean showPnIfEligible(Activity activity) {
		// Eligibility is checked before the intent. Because isPnEligible advances the PN counter,
		// every call that reaches the counter step counts as an open, even when the intent has no
		// "url" extra and nothing is shown.
		boolean eligible = false;
		AppPreferences appPreferences = AppPreferences.getInstance(activity);
		if (isPnEligible(appPreferences)) {
			Intent intent = activity.getIntent();
			if (hasUrlExtra(intent)) {
                startPnFlow(activity);
                eligible = true;
            }
		}
		return eligible;
	}

    /**
     * Tablet and switch first, then tier, then the light-user counter; the "IL" check runs last
     * and overrides everything, even after the counter has already moved.
     */
    private boolean isPnEligible(final AppPreferences appPreferences) {
        boolean eligible = !appPreferences.isFromTablet() &&
				appPreferences.isShowPnInterstitial();
        if(eligible) {
            boolean shouldShowByTier = CountryTiers.shouldShowByTier(appPreferences, appPreferences.getPnInterstitialTiers());
            eligible = shouldShowByTier;
            if(shouldShowByTier) {
                // isLightUserPn is reached only when the tier check passed, so the counter does
                // not move for users outside the allowed tiers.
                boolean isLightUser = isLightUserPn(appPreferences);
                eligible = isLightUser;
            }
        }

        if (isIsraeliUser(appPreferences)) {
			eligible = false;
        }
        return eligible;
    }

    // True only on every third PN open; also advances the counter.
    private boolean isLightUserPn(final AppPreferences appPreferences) {
        // Trace with stored 0: returns true and stores 1; the next two calls return false and
        // store 2, then 0; the fourth call returns true again.
        int counter = appPreferences.getPnOpenCounter();
        boolean isEqualZero = counter == 0;
        incrementPnCounter(appPreferences);
        return isEqualZero;
    }

    private void startPnFlow(Activity activity) {
        // The cover and the 5000 ms timeout are started before the request, so the load callbacks
        // always have a timer to cancel.
        startPnTimer(activity);
        loadPnAd(activity);
    }

    private void startPnTimer(Activity activity) {
        // 1 hides the action bar while the cover is shown; onPnLoadFailed passes 0 to bring it
        // back.
        toggleActionBar(1, activity);
        splashView.setVisibility(View.VISIBLE);

        pnHandler = new Handler();
        pnTimeoutTask = new PnTimeoutTask(this, activity);
        pnHandler.postDelayed(pnTimeoutTask, 5000);
    }

    /**
     * Only a MainActivity continues its normal flow here; any other activity, or null, is ignored.
     */
    void triggerMainAction(Activity activity) {
        if (activity != null && activity instanceof MainActivity) {
            MainActivity ma = (MainActivity) activity;
            ma.proceedAfterInterstitial();
        }
    }

    /**
     * True only for a special intent, per AppInfo.isSpecialIntent, that also carries a "url"
     * extra.
     */
    private boolean hasUrlExtra(final Intent intent) {
        boolean hasUrl = false;
        boolean isSpecialIntent = AppInfo.isSpecialIntent(intent);
        if (isSpecialIntent && intent.hasExtra("url")) {
                hasUrl = true;
        }
        return hasUrl;
    }

    private void loadPnAd(final Activity activity) {
        // Unlike the splash ad, the PN ad is built with the activity as its context.
        pnAd = new PublisherInterstitialAd(activity);
        pnAd.setAdUnitId(buildAdUnitPath("PNInterstitial"));
		Bundle analyticsBundle = buildAnalyticsBundle("PNInterstitial", "Interstitial", "", "", "", "", "");
		PublisherAdRequest adRequest = buildAdRequest(analyticsBundle);

		AdListener pnListener = createPnListener(activity, analyticsBundle);

		pnAd.setAdListener(pnListener);
        pnAd.loadAd(adRequest);

        pnStatus = "request to load";
    }

    private AdListener createPnListener(final Activity activity, final Bundle analyticsBundle) {
        return new PnInterstitialAdListener(this, analyticsBundle, activity);
    }

    /**
     * The timeout is cancelled before the show, so the timeout task cannot run after the ad
     * appears. The postId argument only prefixes the status text.
     */
    void onPnLoaded(final String postId, Activity activity) {
        cancelPnTimer();
        finishPnShow(activity);

        pnStatus = AppInfo.getTimestamp() + postId + " PN interstitial loaded successfully";
    }

    /**
     * Both fields are null before the first PN flow, so this is a no-op then.
     */
    public void cancelPnTimer() {
        if (pnHandler != null && pnTimeoutTask != null) {
            pnHandler.removeCallbacks(pnTimeoutTask);
        }
    }

    /**
     * PnShownTask is posted 1000 ms after the show attempt, whether the ad was shown or the main
     * action ran instead.
     */
    private void finishPnShow(final Activity activity) {
        showPnOrFallback(activity);
        new Handler().postDelayed(new PnShownTask(this, activity), 1000);
    }

    private void showPnOrFallback(final Activity activity) {
        // A shown PN ad also advances the feed counter, so the next feed slot is skipped. Example:
        // counter 0 becomes 1 and the following showFeedAd will not show a feed ad.
        if(isPnLoaded()) {
			pnAd.show();
            incrementFeedCounter();
		} else {
			// No ad ready means the activity goes on at once, as if the interstitial had closed.
			triggerMainAction(activity);
		}
    }

    private boolean isPnLoaded() {
        return pnAd != null && pnAd.isLoaded();
    }

    private void incrementPnCounter(final AppPreferences appPreferences) {
        // The value cycles 0, 1, 2, 0; only 0 passes the light-user check.
        int pnCounter = (appPreferences.getPnOpenCounter() + 1) % 3;
        appPreferences.setPnOpenCounter(pnCounter);
    }

    /**
     * Cancels the timeout, removes the cover, brings back the action bar, records the error and
     * sends a Monetization event.
     */
    final void onPnLoadFailed(String error, String origin, Activity activity) {
        cancelPnTimer();
        hideSplashView();
        toggleActionBar(0, activity);
        pnStatus = AppInfo.getTimestamp() + origin + " PN interstitial not loaded error code is: " + error;
        com.garvonor.app.Analytics.getInstance().sendEvent(Application.getAppContext(), "Monetization", origin + "PN Interstitial error", "PN interstitial not loaded error code is: " + error);
    }

    /**
     * A no-op before the first PN load, when pnAd is still null.
     */
    public void clearPnListener() {
        if (pnAd != null)
            pnAd.setAdListener(null);
    }

    public String getSplashStatus() {
        return splashStatus;
    }

	/**
	 * The feed listener receives no activity, only this manager and the analytics bundle.
	 */
	private void loadFeedAd(Context context) {
        feedAd = new PublisherInterstitialAd(context);
        feedAd.setAdUnitId(buildAdUnitPath("ArticleInterstitial"));
        Bundle analytics = buildAnalyticsBundle("ArticleInterstitial", "Interstitial", "", "", "", "", "");
        PublisherAdRequest adRequest = buildAdRequest(analytics);
        FeedInterstitialAdListener feedListener = new FeedInterstitialAdListener(this, analytics);
        feedAd.setAdListener(feedListener);

        feedAd.loadAd(adRequest);

		feedStatus = "request to load";
	}

	/**
	 * Shows only when an ad is loaded and the counter is 0. After a show, feedDisabled is set and
	 * the counter moves on. Example: with counter 2 and a loaded ad the call only moves the
	 * counter to 0, and the next call shows the ad.
	 */
	public void showFeedAd(Context context) {
		// Right after the first request the ad cannot be loaded yet, so a first call with counter
		// 0 returns without counting.
		if (feedAd == null) {
			loadFeedAd(context);
		}
		if (feedAd.isLoaded() && getFeedCounter() == 0) {
			feedAd.show();
			// setFeedSkipped writes the static feedDisabled, which makes canShowFeed false until
			// something resets it.
			setFeedSkipped(true);
            feedShown = true;
		} else {
			if (!feedAd.isLoaded()) {
				// feedShown is true only after a show, so a consumed ad is replaced once instead
				// of being requested on every call.
				if (feedShown) {
					loadFeedAd(context);
					feedShown = false;
				}
				// With counter 0 and no ready ad the slot is kept: the method returns without
				// incrementing, so the next call tries again at 0.
				if (getFeedCounter() == 0)
					return;
			}
		}
		incrementFeedCounter();
	}
	
	/**
	 * The switches and tier decide first; feedDisabled and the "IL" country can then only turn the
	 * result off.
	 */
	public boolean canShowFeed(AppPreferences appPreferences) {
		boolean canShowFeed = !appPreferences.isFromTablet() &&
                appPreferences.isShowFeedInterstitial();

		if (canShowFeed) {
			canShowFeed = CountryTiers.shouldShowByTier(appPreferences, appPreferences.getFeedInterstitialTiers());
		}
        if(feedDisabled) {
            canShowFeed = false;
        }

        if (isIsraeliUser(appPreferences)) {
			canShowFeed = false;
        }

		return canShowFeed;
	}

	/**
	 * True only when the feed is allowed, the caller's feedSkipped is false and the given counter
	 * is 0.
	 */
	public boolean shouldShowFeed(boolean feedSkipped, int feedCounter, AppPreferences appPreferences) {
		return canShowFeed(appPreferences) && !feedSkipped
				&& feedCounter == 0;
	}
	
	public int getFeedCounter() {
		return feedCounter;
	}
	
	/**
	 * Static, so every instance shares one value that cycles 0, 1, 2; the feed and PN paths both
	 * advance it.
	 */
	public void incrementFeedCounter() {
		feedCounter = (feedCounter + 1) % 3;
	}
	
	public void resetFeedCounter() {
		feedCounter = 0;
	}
	
	/**
	 * Stores the value in the static feedDisabled read by canShowFeed.
	 */
	public void setFeedSkipped(boolean feedSkipped) {
		InterstitialAdManager.feedDisabled = feedSkipped;
	}

	/**
	 * Requires a phone, an allowed tier and the sticky-banner switch; a country of "IL" then
	 * disables it.
	 */
	public static boolean canShowBottomBanner(AppPreferences pref) {
		boolean canShowBottomBanner = !pref.isFromTablet();
		canShowBottomBanner = canShowBottomBanner && CountryTiers.shouldShowByTier(pref, pref.getFeedStickyBannerTiers());
		canShowBottomBanner =  canShowBottomBanner && pref.shouldShowFeedStickyBanner();
		
		if (isIsraeliUser(pref)) {
			canShowBottomBanner = false;
        }

		return canShowBottomBanner;
	}	
	private static boolean feedDisabled = false;
	private static int feedCounter = 0;
    /**
     * 16, 1 and 64 are the bits that dfpLightFlag, outbrainUserFlag and getTeamFlag set in
     * assignUserType.
     */
    public static final int[] userTypeFlags = {0,
        		1,
        		16,
        		8,
        		32,
        		128,
        		64
        		};
	
	/**
	 * Returns 64 when the app's team name equals any of three team-name string resources,
	 * otherwise 0.
	 */
	private static int getTeamFlag() {
		String team = Application.getTeamName();
		if(team.equals(Application.getAppContext().getResources().getString(R.string.arsenal) ) ||
				team.equals(Application.getAppContext().getResources().getString(R.string.man_utd) ) ||
				team.equals(Application.getAppContext().getResources().getString(R.string.liverpool))) {
			return 64;
		}
		else {
			return 0;
		}
		
	}

    /**
     * The three banner lifecycle calls act only on the sticky feed banner and do nothing before
     * one is shown.
     */
    public void pauseBanner() {
        if(bannerView != null) {
            bannerView.pause();
        }
    }

    public void resumeBanner() {
        if(bannerView != null) {
            bannerView.resume();
        }
    }

    public void destroyBanner() {
        if(bannerView != null) {
            bannerView.destroy();
        }
    }

    public void setSplashView(ViewStub splashView) {
        this.splashView = splashView;
    }

    /**
     * Clears recentlyShown so canShowSplash can pass again and the next load or failure callback
     * acts.
     */
    public void allowSplashAgain() {
	   this.recentlyShown = false;
    }

	/**
	 * Does nothing when context is not an AppCompatActivity or getSupportActionBar() returns null. Only 0 and 1 act; other values
	 * are ignored.
	 */
	void toggleActionBar(int visibility, Context context) {
        // The action bar is reached only through the support-library AppCompatActivity; any other
        // context returns early.
        if(context == null || !(context instanceof android.support.v7.app.AppCompatActivity)) {
            return;
        }
		android.support.v7.app.ActionBar actionBar = ((android.support.v7.app.AppCompatActivity) context).getSupportActionBar();
		if (actionBar == null) {
            return;
		}
		switch(visibility) {
			case 0:
				actionBar.show();
				break;
			case 1:
				actionBar.hide();
				break;
		}
	}

    /**
     * Null-safe, so failure callbacks work even when no cover view was set.
     */
    final void hideSplashView() {
        if (splashView != null) {
            splashView.setVisibility(View.GONE);
        }
    }

    /**
     * Only four AdRequest codes get names; anything else, for example 7, returns "not valid error
     * code 7".
     */
    static public String errorCodeName(int errorCode) {
        String errorName;
        switch (errorCode) {
            case AdRequest.ERROR_CODE_INTERNAL_ERROR:
                errorName = "ERROR_CODE_INTERNAL_ERROR";
                break;
            case AdRequest.ERROR_CODE_INVALID_REQUEST:
                errorName = "ERROR_CODE_INVALID_REQUEST";
                break;
            case AdRequest.ERROR_CODE_NETWORK_ERROR:
                errorName = "ERROR_CODE_NETWORK_ERROR";
                break;
            case AdRequest.ERROR_CODE_NO_FILL:
                errorName = "ERROR_CODE_NO_FILL";
                break;
            default:
                errorName = "not valid error code " + errorCode;
                break;
        }
        return errorName;
    }
    /**
     * Builds a plain-text report of each format's switch, tiers, status and combined decision. It
     * shows the report in an AlertDialog that closes only through its OK button.
     */
    public void showDebugStatus(AppPreferences appPreferences, Activity activity) {
    	AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle("DFP status");
		// isPnEligible advances the PN open counter; the status leaves it as it was.
		final int pnOpenCounter = appPreferences.getPnOpenCounter();
		
		StringBuilder message = new StringBuilder();
		message.append("userType = ").append(AppInfo.userTypeToString(appPreferences.getUserType())).append("\n");
		message.append("user country = ").append(CountryTiers.getUserCountry(appPreferences)).append("\n");
		// A requestInfo never set appends the text "null", as StringBuilder.append does for a null
		// String.
		message.append(requestInfo);
		
		message.append("\nSPLASH INTERSTITIAL:\n");
		message.append("init params = ").append(appPreferences.isShowSplashInterstitial()).append("\n");
		message.append("Should show after 20 minutes = ").append(!recentlyShown).append("\n");
		message.append("current tiers = ").append(appPreferences.getSplashInterstitialTiers().toString()).append("\n");
		message.append("should show by tier = ").append(CountryTiers.shouldShowByTier(appPreferences, appPreferences.getSplashInterstitialTiers())).append("\n");
		message.append("load status = ").append(splashStatus).append("\n");
		
		message.append("\nPN INTERSTITIAL:\n");
		message.append("init params = ").append(appPreferences.isShowPnInterstitial()).append("\n");
		message.append("will show for light users = ").append(pnOpenCounter == 0).append("\n");
		message.append("current tiers = ").append(appPreferences.getPnInterstitialTiers().toString()).append("\n");
		message.append("should show by tier = ").append(CountryTiers.shouldShowByTier(appPreferences, appPreferences.getPnInterstitialTiers())).append("\n");
		message.append("load status = ").append(pnStatus).append("\n");
		
		message.append("\nFEED INTERSTITIAL:\n");
		message.append("init params = ").append(appPreferences.isShowFeedInterstitial()).append("\n");
		message.append("ad counter value = ").append(getFeedCounter()).append("\n");
		message.append("current tiers = ").append(appPreferences.getFeedInterstitialTiers().toString()).append("\n");
		message.append("should show by tier = ").append(CountryTiers.shouldShowByTier(appPreferences, appPreferences.getFeedInterstitialTiers())).append("\n");
		message.append("load status = ").append(feedStatus).append("\n");
		
		message.append("\nFEED BOTTOM BANNER\n");
		message.append("init params = ").append(appPreferences.shouldShowFeedStickyBanner()).append("\n");
		message.append("current tiers = ").append(appPreferences.getFeedStickyBannerTiers().toString()).append("\n");
		message.append("should show by tier = ").append(CountryTiers.shouldShowByTier(appPreferences, appPreferences.getFeedStickyBannerTiers())).append("\n");
		message.append("load status = ").append(adStatus).append("\n");
		
		message.append("\nGENERAL:\n");
		// canShowSplash reads this activity's intent, so a special "url" launch reports false
		// here.
		message.append("Should show splash interstitial = ").append(canShowSplash(appPreferences, activity)).append("\n");
		message.append("Should show feed interstitial = ").append(canShowFeed(appPreferences)).append("\n");
		message.append("Should show pn interstitial = ").append(isPnEligible(appPreferences)).append("\n");
		appPreferences.setPnOpenCounter(pnOpenCounter);
		message.append("Should show sticky bottom banner in feed = ").append(canShowBottomBanner(appPreferences)).append("\n");
		message.append("First tiers countries = ").append(appPreferences.getFirstTier().toString()).append("\n");
		message.append("Second tiers countries = ").append(appPreferences.getSecondTier().toString()).append("\n");
		
		// setCancelable(false) means back presses and outside taps leave the dialog open; only OK
		// runs CancelDialogListener.
		builder.setMessage(message)
        	   .setCancelable(false)
               .setNegativeButton("OK", new CancelDialogListener(this));
        AlertDialog alert = builder.create();
		alert.show();
    }

    /**
     * Public and static so code outside this class can write it; the debug dialog prints it as the
     * sticky banner's load status.
     */
    public static String adStatus = "no status yet";
    
	/**
	 * Same as showBannerAdWithView with no serverAd view.
	 */
	public static PublisherAdView showBannerAd(FrameLayout frameLayout, AdSize adSize, final Context context,
									final String adUrlSuffix, final Bundle analytics,
									final PublisherAdRequest adRequest,
									final AdLoadCallback callback,
									final boolean fromWidget) {
        return showBannerAdWithView(frameLayout, adSize, context, adUrlSuffix, analytics, adRequest, callback, fromWidget, null);
    }

	/**
	 * The frame is made visible and the view added before the load is requested. The new view is
	 * returned; showFeedBottomBanner keeps the feed's sticky one in bannerView.
	 */
	public static PublisherAdView showBannerAdWithView(FrameLayout frameLayout, AdSize adSize, final Context context,
									final String adUrlSuffix, final Bundle analytics,
									final PublisherAdRequest adRequest,
									final AdLoadCallback callback,
									final boolean fromWidget, View serverAd) {
        final PublisherAdView publisherAdView = new PublisherAdView(context);
        publisherAdView.setAdSizes(adSize);
        // Example: suffix "Feed_Bottom_Sticky" yields a unit path ending in
        // "/Android/Official/Feed_Bottom_Sticky" or "/Android/Whitelabel/Feed_Bottom_Sticky".
        String adUnitId = buildAdUnitPath(adUrlSuffix);
        publisherAdView.setAdUnitId(adUnitId);

		frameLayout.setVisibility(View.VISIBLE);
        frameLayout.addView(publisherAdView);
        publisherAdView.loadAd(adRequest);

        // The listener gets the frame, the optional serverAd view and the analytics bundle, so it
        // can act on the layout once the result is known.
        publisherAdView.setAdListener(new FeedBottomStickyAdListener(publisherAdView, callback, fromWidget, frameLayout, serverAd, adUrlSuffix, analytics));
        return publisherAdView;
	}

	/**
	 * The feed's sticky bottom banner in the frame under the feeds, where canShowBottomBanner
	 * allows it; pauseBanner, resumeBanner and destroyBanner act on it.
	 */
	public void showFeedBottomBanner(FrameLayout frameLayout, Context context) {
		if (canShowBottomBanner(AppPreferences.getInstance(context))) {
			Bundle analytics = buildAnalyticsBundle("Feed_Bottom_Sticky", "Banner", "", "", "", "", "");
			// A standard 320 by 50 size, no load callback, and fromWidget passed as true.
			bannerView = showBannerAd(frameLayout, new AdSize(320, 50), context, "Feed_Bottom_Sticky", analytics, buildAdRequest(analytics), null, true);
		}
	}

    /**
     * Reads "Format" and "Channel" from a bundle made by buildAnalyticsBundle; SplashAdListener
     * passes state 1 on load and 0 on failure.
     */
    public static void sendAnalyticsEvent(Bundle analitycsBundle, String adUnitId, int state) {
        com.garvonor.app.AdAnalytics.logAdEvent(adUnitId, analitycsBundle.getString("Format"), analitycsBundle.getString("Channel"), "", "", "", "", state);
    }

    public static PublisherAdRequest buildAdRequest(final Bundle analytics) {
        // The same analytics bundle goes into the request as AdMob extras, so targeting keys and
        // logged fields stay the same.
        AdMobExtras extras = new AdMobExtras(analytics);

        return new PublisherAdRequest.Builder()
                .addNetworkExtras(extras)
                .build();
    }

    /**
     * Mixes the caller's values with app-wide ones such as favorites, language, carrier, country,
     * user id and followed teams and leagues. Only pageSource gets a default, "feed" when null;
     * every other argument is stored as given.
     */
    public static Bundle buildAnalyticsBundle(String format, String channel, String pageType, String feedName, String articleTemplate, String postID, String pageSource) {
        Gson gson = new Gson();
        Bundle analitycsBundle = new Bundle();
        analitycsBundle.putString("Property", getPropertyName());
        analitycsBundle.putString("Format", format);
        analitycsBundle.putString("Channel", channel);
        analitycsBundle.putString("PageType", pageType);
        analitycsBundle.putString("FavLeague", Application.getInstance().getFavoriteLeague().getName());
        analitycsBundle.putString("FavTeam", Application.getInstance().getFavoriteTeam().getName());
        analitycsBundle.putString("language", Application.getInstance().getLanguage());
        analitycsBundle.putString("FeedName", feedName);
        analitycsBundle.putString("ArticleTemplate", articleTemplate);
        analitycsBundle.putString("postID", postID);
        analitycsBundle.putString("carrier", Application.getInstance().getCarrier());
        analitycsBundle.putString("countryCode", getCountryCode());
        analitycsBundle.putString("pageSource", orDefaultPageSource(pageSource));
        analitycsBundle.putString("userId", getUserId());
        // Stored as JSON arrays of id strings; for example, followed team ids 5 and 12 become
        // ["5","12"].
        analitycsBundle.putString("FollowedTeams", gson.toJson(idsOf(AppPreferences.getInstance(Application.getAppContext()).getFollowedTeams())));
        analitycsBundle.putString("FollowedLeagues", gson.toJson(idsOf(AppPreferences.getInstance(Application.getAppContext()).getFollowedLeagues())));
        analitycsBundle.putString("env", com.garvonor.app.Application.getEnvironment());
        analitycsBundle.putString("AppName", Application.getAppContext().getResources().getString(R.string.app_name).toLowerCase());
        return analitycsBundle;
    }

    private static String orDefaultPageSource(String pageSource) {
        return pageSource == null ? "feed" : pageSource;
    }

    private static String getUserId() {
        // Logged-out users get an empty id instead of a session lookup.
        return Application.getInstance().isLoggedIn() ? Application.getInstance().getUserSession().getUser().getId() : "";
    }

    /**
     * Fixed prefix, then the property, "Android", the brand label and the format; for example a
     * ftb90 official build asking for "SplashInterstitial" ends in
     * "ftb90-app/Android/Official/SplashInterstitial".
     */
    public static String buildAdUnitPath(String format) {
        return "/175840252/" + getPropertyName() + "/Android/" + getBrandLabel() + "/" + format;
    }

    private static String getPropertyName() {
        return AppInfo.isFtb90App() ? "ftb90-app" : "90-minapp";
    }

    static public String getBrandLabel() {
        return (AppInfo.isOfficialApp() || AppInfo.isOfficialPartnerApp()) ? "Official" : "Whitelabel";
    }

    /**
     * Each id is turned into a string by concatenation; an empty list gives an empty array.
     */
    private static String[] idsOf(List<LeagueTeamItem> teams) {
        String[] ids = new String[teams.size()];
        for (int i = 0; i < teams.size(); ++i) {
            ids[i] = "" + teams.get(i).getId();
        }
        return ids;
    }


    /**
     * Lower-cased, or an empty string when no country code is stored.
     */
    private static String getCountryCode() {
        return AppPreferences.getInstance(Application.getAppContext()).getCountryCode() == null ? "" : AppPreferences.getInstance(Application.getAppContext()).getCountryCode().toLowerCase();
    }


    /**
     * True only when all bits of flag are set; for example flags 17 with flag 16 is true, and flag
     * 0 is always true.
     */
    public static boolean hasFlag(int flags, int flag) {
        return (flags & flag) == flag;
    }

    public static int setFlag(int flags, int flag) {
        return flags | flag;
    }

    /**
     * Clears the given bits and keeps all others; for example 17 with flag 1 gives 16.
     */
    public static int clearFlag(int userTypeFlags, int flag) {
        return userTypeFlags & (~flag);
    }

    /**
     * Tablets are skipped entirely. The user type is recomputed when still -1, or on every call in
     * debug mode, and the ad position is chosen only while it is -1. persistAll runs once, and
     * only when something changed.
     */
    public static void initAdsForUser(Context context) {
        boolean preferencesChanged = false;
        AppPreferences appPreferences = AppPreferences.getInstance(context);

        if (!appPreferences.isFromTablet() && (appPreferences.getUserType() == -1 || Application.isDebugMode())) {
            assignUserType(appPreferences, context);
            preferencesChanged = true;
        }

        if (!appPreferences.isFromTablet() && appPreferences.getPostAdsPosition() == -1) {
            // randomizeAdPosition always returns true, so this assignment never hides a change
            // from the user-type step.
            preferencesChanged = randomizeAdPosition(appPreferences, context);
        }

        if (preferencesChanged) {
            appPreferences.persistAll();
        }
    }


    /**
     * ORs the independent bits. Example: a non-"IL" English user whose team matches none of the
     * three resources gets 16 | 1 | 0 = 17; a matching "IL" user gets 64. A result of 0 also sends
     * a regular-user event.
     */
    private static void assignUserType(final AppPreferences appPreferences, Context context) {
        int userType = 0;
        userType = userType | dfpLightFlag(appPreferences, context);
        userType = userType | outbrainUserFlag(appPreferences, context);

        userType = userType | getTeamFlag();
        if(userType == 0) {
            com.garvonor.app.Analytics.getInstance().sendEvent(context, "Monetization", "User Type 5", "Regular User Type");
        }
        appPreferences.setUserType(userType);
    }

    /**
     * Bit 1 plus an analytics event tagged with the user's language, only when isOutbrainUser
     * holds.
     */
    private static int outbrainUserFlag(final AppPreferences appPreferences, Context context) {
        int outbrain = 0;
        if (isOutbrainUser(appPreferences)) {
            outbrain = 1;
            String outbrainValue = "Outbrain User Type - " + appPreferences.getLanguage();
            com.garvonor.app.Analytics.getInstance().sendEvent(context, "Monetization", "User Type 5", outbrainValue);
        }
        return outbrain;
    }

    /**
     * Requires a country other than "IL" and the language code exactly "en".
     */
    private static boolean isOutbrainUser(final AppPreferences appPreferences) {
        boolean isOutbrainUser = !isIsraeliUser(appPreferences);
        isOutbrainUser = isOutbrainUser && isEnglishUser(appPreferences);

        return isOutbrainUser;
    }

    /**
     * Exact, case-sensitive comparison of the country from CountryTiers with "IL".
     */
    public static boolean isIsraeliUser(final AppPreferences appPreferences) {
        return CountryTiers.getUserCountry(appPreferences).equals("IL");
    }

    /**
     * Every user outside "IL" gets bit 16 and a "DFP User Light" event.
     */
    private static int dfpLightFlag(final AppPreferences appPreferences, Context context) {
        int dfpFlag = 0;
        boolean isIsraeliUser = isIsraeliUser(appPreferences);

        if (!isIsraeliUser) {
            dfpFlag = 16;
            com.garvonor.app.Analytics.getInstance().sendEvent(context, "Monetization", "User Type 5", "DFP User Light");
        }

        return dfpFlag;
    }

    private static boolean isEnglishUser(final AppPreferences appPreferences) {
        return appPreferences.getLanguage().equals("en");
    }

    /**
     * Math.random lies in [0, 1), so doubling and truncating gives 0 or 1 with equal odds.
     * Example: 0.73 becomes 1.46, then 1, stored as position 1 and logged "Top"; 0.2 gives 0,
     * logged "Bottom".
     */
    private static boolean randomizeAdPosition(final AppPreferences appPreferences, Context context) {
        boolean preferencesChanged = true;
        double random = Math.random();
        int adPosition = (int)(random * 2);
        String analytics = "Top";
        if (adPosition == 1) {
            appPreferences.setPostAdsPosition(1);
        } else {
            appPreferences.setPostAdsPosition(0);
            analytics = "Bottom";
        }

        com.garvonor.app.Analytics.getInstance().sendEvent(context, "Application", "Ads position in post page", analytics);
        return preferencesChanged;
    }
}
