/*
 * The Application object. On create it starts the shared GarvonorClient session, points the widget
 * and measurement libraries at the app's host outside prod, and applies the stored measurement
 * consent. It also counts started activities through the lifecycle callbacks; the count answers
 * isAppInForeground and tells setMeasuring how many starts or stops to report when consent
 * changes. The static getters read the single instance, so they may only be called after onCreate
 * has run.
 */
package com.garvonor.app;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.telephony.TelephonyManager;

import com.garvonor.data.GarvonorClient;
import com.garvonor.data.model.Account;
import com.garvonor.data.model.LeagueOrCupInformation;
import com.garvonor.data.model.Team;
import com.garvonor.realmad.R;
import com.widget.sdk.WidgetSdk;

import de.daltalix.lib.IOLSession;

/**
 * The app's Application: starts GarvonorClient's session and answers the app-wide settings. The
 * server hosts are "http://" + environment + "." + domain (FtbApiClient); both come from the system
 * properties garvonor.environment and garvonor.domain when set, else from the string resources
 * environment and domain.
 */
public class Application extends android.app.Application implements android.app.Application.ActivityLifecycleCallbacks {

    private static Application instance;
    private static GarvonorClient client;
    /**
     * Incremented in onActivityStarted and decremented in onActivityStopped, so it counts the
     * activities between onStart and onStop.
     */
    private int startedActivities;
    /** The measurement (IOLSession) runs: the user consents. */
    static boolean measuring;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        registerActivityLifecycleCallbacks(this);
        // The client exists from here on; getTeamName, getTeam and the other client getters would
        // throw a NullPointerException before this line.
        client = new GarvonorClient();
        client.initSession(this);
        // Where the app's own hosts are the local ones (FtbApiClient's non-prod branch), the libraries'
        // services stand on them too; in prod the libraries keep their own hosts.
        if (!getEnvironment().equals("prod")) {
            // replaceAll strips one trailing slash, so a domain setting that ends in "/" still
            // gives a host without it.
            String host = getHost().replaceAll("/$", "");
            // Both hosts are set before WidgetSdk.init and before setMeasuring can call
            // IOLSession.init below, so the values are already in place when those libraries
            // start.
            WidgetSdk.setServerUrl(host);
            System.setProperty("daltalix.host", host);
        }
        WidgetSdk.init(this);
        // The stored consent is applied once at start. measuring is still false here and no
        // activity has started yet, so the loop in setMeasuring reports nothing.
        setMeasuring(AppPreferences.getInstance(this).shouldSendDaltalixAnalytics());
    }

    /**
     * Starts or stops the measurement at once as the user's consent says: the activities started so
     * far are reported started to it, or stopped.
     */
    static void setMeasuring(boolean consent) {
        if (consent) {
            // init runs on every call with consent, including when measuring is already on.
            IOLSession.init(instance, instance.getString(R.string.domain_name), isDebugMode());
        }
        // The loop runs only when consent differs from the current state. With two started
        // activities, turning consent on reports two starts and turning it off reports two stops,
        // which keeps the library's count in step with onActivityStarted and onActivityStopped.
        // Repeating the current choice reports nothing.
        for (int i = 0; consent != measuring && i < instance.startedActivities; i++) {
            if (consent) {
                IOLSession.onActivityStarted();
            } else {
                IOLSession.onActivityStopped();
            }
        }
        measuring = consent;
    }

    public static Application getInstance() {
        return instance;
    }

    public static GarvonorClient getClient() {
        return client;
    }

    public static Context getAppContext() {
        return instance.getApplicationContext();
    }

    public static Context getContext() {
        return getAppContext();
    }

    public static String getEnvironment() {
        return setting("garvonor.environment", R.string.environment);
    }

    public static String getDomain() {
        return setting("garvonor.domain", R.string.domain);
    }

    /**
     * The app's own host outside prod: "http://" + environment + "." + domain, FtbApiClient's API host.
     */
    public static String getHost() {
        return "http://" + getEnvironment() + "." + getDomain();
    }

    private static String setting(String property, int resId) {
        String value = System.getProperty(property);
        // A system property, when set, overrides the string resource even if the property is
        // empty.
        return value != null ? value : getAppContext().getString(resId);
    }

    /**
     * The part every post URL of the site contains.
     */
    public static String getBaseUrl() {
        return getDomain();
    }

    public static String getCachePath() {
        return getAppContext().getCacheDir().getPath();
    }

    public static String getAppName() {
        // Lowercased with the default locale.
        return getAppContext().getString(R.string.app_name).toLowerCase();
    }

    /**
     * "" until a team is chosen.
     */
    public static String getTeamName() {
        return client.hasTeam() ? client.getTeam().getName() : "";
    }

    public static boolean isDebugMode() {
        // True when the build is marked debuggable, read from the FLAG_DEBUGGABLE bit of the
        // application flags.
        return (getAppContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public String getAppVersion() {
        try {
            // String.valueOf turns a null versionName into the text "null"; a missing package
            // gives "".
            return String.valueOf(getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public boolean isAppInForeground() {
        return startedActivities > 0;
    }

    public Team getTeam() {
        return client.getTeam();
    }

    public Team getFavoriteTeam() {
        return getTeam();
    }

    public LeagueOrCupInformation getFavoriteLeague() {
        return client.getLeagueInformation();
    }

    public String getLanguage() {
        return client.getLanguage();
    }

    public String getCarrier() {
        return ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).getNetworkOperatorName();
    }

    public boolean isLoggedIn() {
        return client.hasAccount();
    }

    public Account getUserSession() {
        return client.getAccount();
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedActivities++;
        QuantcastTracker.startSession(activity);
        if (measuring) {
            IOLSession.onActivityStarted();
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedActivities--;
        QuantcastTracker.endSession();
        if (measuring) {
            IOLSession.onActivityStopped();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
