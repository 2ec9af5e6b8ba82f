/*
 * Keeps the app's settings and cached server data in one process-wide object backed by the default
 * SharedPreferences file. The constructor loads every stored value into a field once. Most setters
 * change only that field, and persistAll writes the fields back in one batch, so a change made
 * without a later persistAll is lost when the process ends. A few setters and save methods commit
 * their own key at once instead, and persistAll does not write those keys. Lists, maps and a
 * Location are held as Gson JSON text and decoded again on every get, so each such getter returns
 * a fresh object that has to be set back to change anything. The language code is resolved lazily
 * by getLanguage, which also derives the resource language.
 */
package com.garvonor.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.location.Location;
import android.media.RingtoneManager;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;

import com.garvonor.app.common.AppInfo;
import com.garvonor.data.model.AdsTask;
import com.garvonor.data.model.LeagueTeamItem;
import com.garvonor.realmad.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Exists once per process, reached through getInstance. The private constructor stops other code
 * from building a second copy that would read and write the same keys while holding its own
 * separate field values.
 */
public class AppPreferences {

    /**
     * Shared Gson instance used by most of the JSON getters and setters. The constructor assigns
     * it, so it is null until getInstance has run once.
     */
    private static Gson gson;
    /**
     * Created lazily by getInstance and kept for the life of the process.
     */
    private static AppPreferences instance;

    public String getAccountJson() {
        return accountJson;
    }

    /**
     * Changes the field only. persistAll writes this key without a null check, so a null account
     * here removes the stored entry at the next persist.
     */
    public void setAccountJson(String accountJson) {
        this.accountJson = accountJson;
    }

    public long getFirstInstallationUnixTime() {
        return firstInstallationUnixTime;
    }

    /**
     * Unlike most setters, this one writes its key at once with a blocking commit. persistAll
     * never writes this key, so this setter is the only path that stores the install time.
     */
    public void setFirstInstallationUnixTime(long firstInstallationUnixTime) {
        this.firstInstallationUnixTime = firstInstallationUnixTime;
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(KEY_FIRST_INSTALLATION_UNIX_TIME, firstInstallationUnixTime);
        editor.commit();
    }

    public boolean isAppsFlyerActiveWeek() {
        return appsFlyerActiveWeek;
    }

    /**
     * Commits at once, like the month flag below. persistAll writes neither of these two keys, so
     * the field alone would not survive a restart.
     */
    public void setAppsFlyerActiveWeek(boolean appsFlyerActive) {
        this.appsFlyerActiveWeek = appsFlyerActive;
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(KEY_APPS_FLYER_USER_ACTIVE_FOR_1_WEEK, appsFlyerActiveWeek);
        editor.commit();
    }

    public boolean isAppsFlyerActiveMonth() {
        return appsFlyerActiveMonth;
    }

    public void setAppsFlyerActiveMonth(boolean appsFlyerActiveMonth) {
        this.appsFlyerActiveMonth = appsFlyerActiveMonth;
        SharedPreferences.Editor editor =prefs.edit();
        editor.putBoolean(KEY_APPS_FLYER_USER_ACTIVE_FOR_1_MONTH,appsFlyerActiveMonth);
        editor.commit();
    }

    public String getFirstInstallationDate() {
        return firstInstallationDate;
    }

    /**
     * persistAll stores this only when it is non-null. Passing null here therefore keeps the date
     * that is already on disk.
     */
    public void setFirstInstallationDate(String firstInstallationDate) {
        this.firstInstallationDate = firstInstallationDate;
    }

    public String getPushApid() {
        return pushApid;
    }

    /**
     * The constructor loads this with an empty-string default. persistAll skips it only when it is
     * null, so an empty string is written through.
     */
    public void setPushApid(String pushApid) {
        this.pushApid = pushApid;
    }

    public String getLatestUpdateInstallVersion() {
        return latestUpdateInstallVersion;
    }

    /**
     * Same rule as the install date: a null version keeps the value already stored.
     */
    public void setLatestUpdateInstallVersion(String latestUpdateInstallVersion) {
        this.latestUpdateInstallVersion = latestUpdateInstallVersion;
    }

    /**
     * The string values of these constants are the names under which data sits on disk. Changing a
     * value orphans anything saved under the old name, while renaming a constant changes nothing
     * stored.
     */
    private static final String KEY_LEAGUES_AND_CUPS_JSON = "leaguesAndCupsJson";
    private static final String KEY_FOLLOWED_LEAGUES_JSON = "follow_league_j";
    private static final String KEY_FOLLOWED_TEAMS_JSON = "follow_team_j";
    private static final String KEY_LEAGUE_JSON = "fl";
    private static final String KEY_TEAM_JSON = "ftn";
    private static final String KEY_LATEST_UPDATE_INSTALLATION_VERSION = "latest_update_installation_version_fix";
    private static final String KEY_LANGUAGE = "la";
    private static final String KEY_APP_LANGUAGE = "app_res_language";
    private static final String KEY_FIRST_INSTALLATION_DATE = "first_installation_date_fix";
    private static final String KEY_LAST_LAUNCH_UPDATE_TIME = "ltlu";
    private static final String KEY_PUSH_APID = "push_apid";

    private static final String KEY_MATCH_NOTIFICATIONS_LEGACY = "lmn";
    private static final String KEY_MATCH_NOTIFICATIONS_ON = "mn";
    private static final String KEY_TEAM_NEWS_NOTIFICATIONS = "tnn";
    private static final String KEY_SHOW_MATCH_TAGS = "KSMT";

    /**
     * Holds the same string as KEY_PN_SETTINGS, so both constants name one stored entry. The
     * constructor reads it through KEY_PN_SETTINGS, and persistAll writes it through this
     * constant.
     */
    private static final String KEY_PUSH_NOTIFICATION_SETTINGS = "krpnsl";
    private static final String KEY_FTB_DEVICE_ID = "ftb_device_id";
    private static final String KEY_NOTIFICATION_ID = "notification_id";
    private static final String KEY_FIRST_LAUNCH = "first_launch";
    private static final String KEY_TEAM_CHANGED = "team_changed";
    /**
     * The fields for these two keys start null in every process, because the constructor does not
     * load them. Since persistAll writes them only when they are non-null, a persist that runs
     * before the setters keeps the stored values.
     */
    private static final String KEY_FACEBOOK_ACCESS_TOKEN = "facebook_access_token";
    private static final String KEY_FACEBOOK_ID = "facebook_id";
    private static final String KEY_REACTION = "reactions";
    private static final String KEY_POST_ID_LIST = "post_id_list";
    private static final String KEY_FIRST_POSTS_LAUNCH = "first_posts_launch";

    private static final String KEY_APPS_FLYER_USER_CHOSE_TEAM = "apps_flyer_user_chose_team";
    private static final String KEY_FTB_ACTIVATION_ATTAMPS_COUNT = "ftb_activation_attamps_count";

    private static final String KEY_ACCOUNT_JSON = "uid";

    private static final String KEY_MATCH_CALL_TABLE = "match_calls_table";
    /**
     * Same text as the literal "count_table" that persistAll also writes, so both refer to a
     * single entry.
     */
    private static final String KEY_COUNT_TABLE = "count_table";


    private static final String KEY_ENABLE_OUTBRAIN_ON_FEED = "KEY_ENABLE_OUTBRAIN_ON_FEED";
    private static final String KEY_ENABLE_OUTBRAIN_ON_POST_PAGE = "KEY_ENABLE_OUTBRAIN_ON_POST_PAGE";


    private static final String KEY_POSTS_BETWEEN_OUTBRAIN = "KEY_POSTS_BTWN_OB";
    private static final String KEY_DEFAULT_FEED = "KEY_DEFAULT_FEED";
    private static final String KEY_USER_TYPE = "KEY_USER_TYPE_5";
    private static final String KEY_SCREEN_HEIGHT = "screen_height";
    private static final String KEY_SCREEN_WIDTH = "screen_width";
    private static final String KEY_IS_FROM_TABLET = "isFromTablet";

    private static final String KEY_MATCHES_TAGS = "KEY_MATCHES_TAGS";
    private static final String KEY_TEAMS_MATCHES_TAGS = "KEY_TEAMS_MATCHES_TAGS";
    private static final String KEY_LEAGUES_NEWS_TAGS = "KEY_LEAGUES_NEWS_TAGS";
    private static final String KEY_TEAMS_NEWS_TAGS = "KEY_TEAMS_NEWS_TAGS";
    private static final String KEY_TEAMS_AND_LEAGUES_TO_REMIND_SET_PN_MAP = "KEY_TEAMS_AND_LEAGUES_TO_REMIND_SET_PN_MAP";

    private static final String KEY_APPS_FLYER_USER_ACTIVE_FOR_1_WEEK = "KEY_APPS_FLYER_USER_ACTIVE_FOR_1_WEEK";
    private static final String KEY_APPS_FLYER_USER_ACTIVE_FOR_1_MONTH = "KEY_APPS_FLYER_USER_ACTIVE_FOR_1_MONTH";

    private static final String KEY_ADS_TIME_STAMP = "KEY_ADS_TIME_STAMP";
    private static final String KEY_FIRST_INSTALLATION_UNIX_TIME = "KEY_FIRST_INSTALLATION_UNIX_TIME";

    private static final String KEY_SILENT_FROM_MINUTE = "KEY_SILENT_FROM_MINUTE";
    private static final String KEY_SILENT_UNTIL_MINUTE = "KEY_SILENT_UNTIL_MINUTE";
    private static final String KEY_SILENT_FROM_HOUR = "KEY_SILENT_FROM_HOUR";
    private static final String KEY_SILENT_UNTIL_HOUR = "KEY_SILENT_UNTIL_HOUR";
    private static final String KEY_SILENT_ENABLED = "KEY_SILENT_ENABLED";

    /**
     * Same key text as KEY_PUSH_NOTIFICATION_SETTINGS; see there.
     */
    private static final String KEY_PN_SETTINGS = "krpnsl";

    private static final String KEY_POST_ADS_POSITION = "key_post_ads_position";
    private static final String KEY_SHOULD_SHOW_BANNER = "key_should_show_banner";

    private static final String KEY_SHOW_PN_INTERSTITIAL = "KEY_SHOW_PN_INTERSTITIAL";
    private static final String KEY_SHOW_FEED_INTERSTITIAL = "KEY_SHOW_FEED_INTERSTITIAL";
    private static final String KEY_SHOW_SPLASH_INTERSTITIAL = "KEY_SHOW_SPLASH_INTERSTITIAL";

    private static final String KEY_PNS_RINGTONE = "KEY_PNS_RINGTONE";

    private static final String KEY_LAST_KNOWN_LOCATION = "KEY_LAST_KNOWN_LOCATION";
    private static final String KEY_LAST_SEEN_INTERSTITIAL_TIME = "KEY_LAST_SEEN_INTERSTITIAL_TIME";

    private static final String KEY_POST_BANNER_TIERS = "KEY_POST__BANNER_TIERS";
    private static final String KEY_FEED_BANNER_TIERS = "KEY_FEED_BANNER_TIERS";
    private static final String KEY_FEED_INTERSTITIAL_TIERS = "KEY_FEED_INTERSTITIAL_TIERS";
    private static final String KEY_PN_INTERSTITIAL_TIERS = "KEY_PN_INTERSTITIAL_TIERS";
    private static final String KEY_SPLASH_INTERSTITIAL_TIERS = "KEY_SPLASH_INTERSTITIAL_TIERS";

    private static final String KEY_FEED_STICKY_BANNER_TIERS = "KEY_FEED_STICKY_BANNER_TIERS";

    private static final String KEY_SHOULD_SHOW_FEED_STICKY_BANNER_PAGE = "KEY_SHOULD_SHOW_FEED_STICKY_BANNER_PAGE";


    private static final String KEY_FIRST_TIER = "KEY_FIRST_TIER";
    private static final String KEY_SECOND_TIER = "KEY_SECOND_TIER";
    private static final String KEY_QA_DEV_LEVEL = "KEY_QA_DEV_LEVEL";

    private static final String KEY_PN_OPEN_COUNTER = "PN_OPEN_COUNTER";
    /**
     * The entry holds a day in dd.MM.yyyy form, written through updateLastLocationDate.
     */
    private static final String KEY_LAST_LOCATION_UPDATE = "KEY_LAST_LOCATION_UPDATE_2";
    private static final String KEY_COUNTRY_CODE = "KEY_COUNTRY_CODE";

    private static final String KEY_ACTION_BAR_USER_TYPE = "KEY_ACTION_BAR_USER_TYPE";

    private static final String KEY_IS_ADD_FEED_INTRO_SHOWN = "KEY_WAS_ADD_FEED_INTRO_SHOWEN";
    private final static String KEY_SESSION_COUNTER_ADD_FEED_INTRO = "KEY_SESSION_COUNTER_FOR_ADD_FEED_INTRO";

    private final static String KEY_IS_NEW_OR_RETURNING_USER = "KEY_NEW_OR_RETURNING_USER_STR";
    private final static String KEY_IS_NATIVE_POST_PAGE_ENABLED = "NATIVE_POST_PAGE_ENABLED_FLAG";

    private static final String KEY_USER_FEEDBACK_REF = "KEY_USER_FEEDBACK_REF";

    private static final String KEY_LATEST_API_VERSION = "KEY_LATEST_API_VERSION";
    private static final String KEY_FIRST_OB_INDX = "KEY_FIRST_OB_INDX";
    private static final String KEY_OB_FEED_LANGUAGES = "KEY_OB_FEED_LANGUAGES";
    private static final String KEY_ADS_COUNT_PER_VIDEO = "KEY_ADS_COUNT_PER_VIDEO";
    private static final String KEY_VIDEO_AUTOPLAY_COUNTRIES = "KEY_VIDEO_AUTOPLAY_COUNTRIES";
    private static final String KEY_TARGETS_MAP = "KEY_TARGETS_MAP";
    private static final String KEY_FTB90_USER_BETS = "KEY_FTB90_USER_BETS";
    private static final String KEY_FTB90_MINIMIZED_MATCHES = "KEY_FTB90_MINIMIZED_MATCHES";
    private static final String KEY_FINAL_MINUTE_TO_BET_ON_LIVE_MATCHES = "KEY_FINAL_MINUTE_TO_BET_ON_LIVE_MATCHE";
    private static final String KEY_VBETS_API_PREFIX = "KEY_VBETS_API_PREFIX";

    private static final String KEY_MATCHES_BETTING_FTB90 = "KEY_MATCHES_BETTING_FTB90";

    /**
     * The key text contains a space, which SharedPreferences accepts. It must stay exactly as it
     * is for the saved sound flag to keep being found.
     */
    private final String NOTIFICATION_SHOULD_SOUND_KEY = "should sound";
    private final static String KEY_AD_IN_FEED = "KEY_AD_IN_FEED";
    private final static String KEY_MATCH_PAGE_BANNER = "KEY_MATCH_PAGE_BANNER";

    private static final String KEY_SHOULD_SEND_DALTALIX_ANALYTICS = "KEY_SHOULD_SEND_DALTALIX_ANALYTICS";
    private static final String KEY_SEND_JS_ERRORS = "KEY_SEND_JS_ERRORS";

    private static final String KEY_USER_LAST_BET_MATCH_ID = "KEY_USER_LAST_BET_MATCH_ID";
    private static final String KEY_USER_LAST_BET_PREDICTION = "KEY_USER_LAST_BET_PREDICTION";

    private static final String KEY_BETTING_PROVIDER_URL = "KEY_BETTING_PROVIDER_URL";
    private static final String KEY_BETTING_PROVIDER_IMAGE_URL = "KEY_BETTING_PROVIDER_IMAGE_URL";
    private static final String KEY_APP_VBETS_SUPPORTIVE_STATUS = "KEY_APP_VBETS_SUPPORTIVE_STATUS";

    /**
     * Backing store for every persisted field below. It is taken from the application context, so
     * it does not hold any one activity.
     */
    private SharedPreferences prefs;
    /**
     * Used for resources, the current configuration and dp conversion. getInstance always passes
     * the application context here.
     */
    private Context context;
    /**
     * Derived from language by updateLanguageCodes; null until getLanguage has run.
     */
    private String appLanguage;
    /**
     * null means the language has not been resolved yet; getLanguage resolves it then.
     */
    private String language;
    private String latestUpdateInstallVersion;
    private String firstInstallationDate;
    private String pushApid;
    /**
     * The chosen team and league are kept as raw JSON text. This class never parses them and only
     * hands the strings back.
     */
    private String teamJson;
    private String leagueJson;
    private long lastLaunchUpdateTime;

    /**
     * The followed teams and leagues are stored as JSON arrays and decoded on each call by
     * getFollowedTeams and getFollowedLeagues.
     */
    private String leaguesAndCupsJson;
    private String followedTeamsJson;
    private String followedLeaguesJson;

    private boolean matchNotificationsOn;
    private boolean teamNewsNotifications;
    private boolean showMatchTags;
    private String accountJson;

    private boolean matchNotificationsLegacy;

    private boolean shouldSound;

    /**
     * These four strings default to "" rather than null. The map getters treat "" as "nothing
     * stored" and skip decoding in that case.
     */
    private String reactions;
    private String postIdList;
    private String ftbDeviceId;
    private int screenHeight;
    private int screenWidth;
    private String matchesTags;
    private String teamsMatchesTags;
    private String leaguesNewsTags;
    private String teamsNewsTags;
    /**
     * Defaults to null on load, unlike the tag strings above, which default to "".
     */
    private String teamsAndLeaguesRemindMap;
    private String countTable;
    private String matchCallsTable;
    private String pnSettings;
    /**
     * Loads true only until the first persistAll has run, because persistAll always writes false
     * to this key.
     */
    private boolean firstLaunch;
    private boolean teamChanged;
    private int notificationId;
    private int ftbActivationAttemptsCount;
    /**
     * Default to "-1" when nothing has been stored. persistAll writes both of them every time it
     * runs.
     */
    private String oldFavTeamId;
    private String oldFavLeagueId;
    private String facebookAccessToken;
    private String facebookId;
    private boolean isFromTablet;
    private boolean cancelPullToRefresh;
    private boolean firstPostsLaunch;
    private boolean userChoseTeam;
    private boolean appsFlyerActiveWeek;
    private boolean appsFlyerActiveMonth;
    private boolean enableOutbrainOnFeed;
    private boolean enableOutbrainOnPostPage;
    private int postsBetweenOutbrain;
    private String defaultFeed;
    /**
     * -1 on load when nothing has been stored.
     */
    private int userType;
    private long adsTimeStamp;

    private long firstInstallationUnixTime;
    /**
     * The quiet window is kept as separate hour and minute ints. This class does no range checking
     * and stores whatever values it is given.
     */
    private int silentFromHour;
    private int silentFromMinute;
    private int silentUntilHour;
    private int silentUntilMinute;
    private boolean silentEnabled;

    /**
     * -1 on load when nothing has been stored.
     */
    private int postAdsPosition;

    private boolean shouldShowBanner;

    private boolean showSplashInterstitial;
    private boolean showPnInterstitial;
    private boolean showFeedInterstitial;

    private long lastSeenInterstitialTime;

    /**
     * Gson JSON of a Location, or null when none has ever been stored.
     */
    private String lastKnownLocation;

    /**
     * JSON arrays of strings, null until first set. The getters turn null into an empty list.
     */
    private String postBannerTiers;
    private String feedBannerTiers;
    private String feedInterstitialTiers;
    private String pnInterstitialTiers;
    private String splashInterstitialTiers;
    private String feedStickyBannerTiers;

    private boolean shouldShowFeedStickyBanner;
    private String firstTier;
    private String secondTier;

    private String pnsRingtone;
    private String qaDevLevel;

    private int pnOpenCounter;
    /**
     * A day in dd.MM.yyyy form, or null when no update has been recorded.
     */
    private String lastLocationUpdate;

    private String countryCode;

    private int actionBarUserType;

    private boolean wasAddFeedIntroShown;
    /**
     * Counts sessions in memory only. It reaches disk through persistAll.
     */
    private int sessionCounterForAddFeedIntro;

    private String newOrReturningUser;

    private boolean nativePostPageEnabled;

    /**
     * 0 means that no reference has been created yet; see getOrCreateUserFeedbackRef.
     */
    private int userFeedbackRef;

    private String latestApiVersion;
    private int firstObIndex;
    /**
     * A JSON array of strings, or null when nothing is stored.
     */
    private String obFeedLanguages;

    private int adsCountPerVideo;
    private String videoAutoplayCountries;
    /**
     * A JSON object mapping keys to AdsTask.AdTarget values, or null.
     */
    private String targetsMap;

    /**
     * JSON forms of Hashtables keyed by an integer match id. finalMinuteToBetOnLive defaults to
     * -1.
     */
    private String ftb90UserBets;
    private String ftb90MinimizedMatches;
    private int finalMinuteToBetOnLive;

    private String vbetsApiPrefix;
    /**
     * JSON of a table that maps a match id to that match's string-to-count table; see
     * putMatchBetting.
     */
    private String matchesBettingFtb90;

    private boolean adInFeed;
    private boolean matchPageBanner;

    private boolean shouldSendDaltalixAnalytics;

    private boolean sendJsErrors;

    private String bettingProviderImageUrl;
    private String bettingProviderUrl;

    private String userLastBetMatchId;
    private String userLastBetPrediction;

    private boolean appVbetsSupportiveStatus;


    /**
     * Loads every stored value into its field exactly once. All getters then answer from the
     * fields, so writes to the same preferences made outside this object are not reflected until
     * the next process start.
     */
    private AppPreferences(Context context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        // Assigns the static Gson that the JSON methods below rely on.
        gson = new Gson();

        this.context = context;
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // The stored tablet flag is read first, as updateScreenSize writes it back with the size.
        isFromTablet = prefs.getBoolean(KEY_IS_FROM_TABLET, false);
        // Runs before the other stored values are read. It commits the current display size, so
        // the width and height reads below return this display's size rather than the 320 by 480
        // defaults.
        updateScreenSize(dm);
        latestUpdateInstallVersion = prefs.getString(KEY_LATEST_UPDATE_INSTALLATION_VERSION, null);
        firstInstallationDate = prefs.getString(KEY_FIRST_INSTALLATION_DATE, null);
        teamJson = prefs.getString(KEY_TEAM_JSON, null);
        leagueJson = prefs.getString(KEY_LEAGUE_JSON, null);
        accountJson = prefs.getString(KEY_ACCOUNT_JSON, null);
        lastLaunchUpdateTime = prefs.getLong(KEY_LAST_LAUNCH_UPDATE_TIME, 0);
        leaguesAndCupsJson = prefs.getString(KEY_LEAGUES_AND_CUPS_JSON, null);
        followedTeamsJson = prefs.getString(KEY_FOLLOWED_TEAMS_JSON, null);
        followedLeaguesJson = prefs.getString(KEY_FOLLOWED_LEAGUES_JSON, null);
        // A fresh install starts with match and team-news notifications switched on.
        matchNotificationsOn = prefs.getBoolean(KEY_MATCH_NOTIFICATIONS_ON, true);
        teamNewsNotifications = prefs.getBoolean(KEY_TEAM_NEWS_NOTIFICATIONS, true);

        showMatchTags = prefs.getBoolean(KEY_SHOW_MATCH_TAGS, true);
        followedLeaguesJson = prefs.getString(KEY_FOLLOWED_LEAGUES_JSON, null);
        matchNotificationsLegacy = prefs.getBoolean(KEY_MATCH_NOTIFICATIONS_LEGACY, true);
        shouldSound = prefs.getBoolean(NOTIFICATION_SHOULD_SOUND_KEY, true);
        // The empty-string defaults let the map getters test for "" instead of checking for null.
        reactions = prefs.getString(KEY_REACTION, "");
        postIdList = prefs.getString(KEY_POST_ID_LIST, "");
        pushApid = prefs.getString(KEY_PUSH_APID, "");
        ftbDeviceId = prefs.getString(KEY_FTB_DEVICE_ID, null);
        notificationId = prefs.getInt(KEY_NOTIFICATION_ID, 0);
        firstLaunch = prefs.getBoolean(KEY_FIRST_LAUNCH, true);

        ftbActivationAttemptsCount = prefs.getInt(KEY_FTB_ACTIVATION_ATTAMPS_COUNT, 0);
        screenWidth = prefs.getInt(KEY_SCREEN_WIDTH, 320);
        screenHeight = prefs.getInt(KEY_SCREEN_HEIGHT, 480);

        // All three interstitial switches default to on.
        showPnInterstitial = prefs.getBoolean(KEY_SHOW_PN_INTERSTITIAL, true);
        showFeedInterstitial = prefs.getBoolean(KEY_SHOW_FEED_INTERSTITIAL, true);
        showSplashInterstitial = prefs.getBoolean(KEY_SHOW_SPLASH_INTERSTITIAL, true);

        firstPostsLaunch = prefs.getBoolean(KEY_FIRST_POSTS_LAUNCH, true);
        teamChanged = prefs.getBoolean(KEY_TEAM_CHANGED, false);
        cancelPullToRefresh = prefs.getBoolean("cancelPullToRefresh", false);
        countTable = prefs.getString(KEY_COUNT_TABLE, "");
        matchesTags = prefs.getString(KEY_MATCHES_TAGS, "");
        teamsMatchesTags = prefs.getString(KEY_TEAMS_MATCHES_TAGS, "");
        leaguesNewsTags = prefs.getString(KEY_LEAGUES_NEWS_TAGS, "");
        teamsNewsTags = prefs.getString(KEY_TEAMS_NEWS_TAGS, "");
        oldFavTeamId = prefs.getString("oldFavTeamId", "-1");
        oldFavLeagueId = prefs.getString("oldFavLeagueId", "-1");
        // When nothing is stored, the default is the system notification ringtone URI as a string.
        pnsRingtone = prefs.getString(KEY_PNS_RINGTONE, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION).toString());
        matchCallsTable = prefs.getString(KEY_MATCH_CALL_TABLE, "");

        userChoseTeam = prefs.getBoolean(KEY_APPS_FLYER_USER_CHOSE_TEAM, false);
        appsFlyerActiveWeek = prefs.getBoolean(KEY_APPS_FLYER_USER_ACTIVE_FOR_1_WEEK, false);
        appsFlyerActiveMonth = prefs.getBoolean(KEY_APPS_FLYER_USER_ACTIVE_FOR_1_MONTH, false);

        // -1 marks a user type that has not been set yet.
        userType = prefs.getInt(KEY_USER_TYPE, -1);
        enableOutbrainOnFeed = prefs.getBoolean(KEY_ENABLE_OUTBRAIN_ON_FEED, false);
        enableOutbrainOnPostPage = prefs.getBoolean(KEY_ENABLE_OUTBRAIN_ON_POST_PAGE, false);
        // Falls back to a spacing of 5 posts when nothing is stored.
        postsBetweenOutbrain = prefs.getInt(KEY_POSTS_BETWEEN_OUTBRAIN, 5);
        adsTimeStamp = prefs.getLong(KEY_ADS_TIME_STAMP, 0);
        firstInstallationUnixTime = prefs.getLong(KEY_FIRST_INSTALLATION_UNIX_TIME, 0);

        defaultFeed = prefs.getString(KEY_DEFAULT_FEED, "");
        teamsAndLeaguesRemindMap = prefs.getString(KEY_TEAMS_AND_LEAGUES_TO_REMIND_SET_PN_MAP, null);

        // Default settings 00:00-7:00
        silentFromHour = prefs.getInt(KEY_SILENT_FROM_HOUR, 0);
        silentFromMinute = prefs.getInt(KEY_SILENT_FROM_MINUTE, 0);
        silentUntilHour = prefs.getInt(KEY_SILENT_UNTIL_HOUR, 7);
        silentUntilMinute = prefs.getInt(KEY_SILENT_UNTIL_MINUTE, 0);
        silentEnabled = prefs.getBoolean(KEY_SILENT_ENABLED, false);

        pnSettings = prefs.getString(KEY_PN_SETTINGS, "");
        // -1 when no ad position has been stored.
        postAdsPosition = prefs.getInt(KEY_POST_ADS_POSITION, -1);
        shouldShowBanner = prefs.getBoolean(KEY_SHOULD_SHOW_BANNER, true);

        lastSeenInterstitialTime = prefs.getLong(KEY_LAST_SEEN_INTERSTITIAL_TIME,0);
        lastKnownLocation = prefs.getString(KEY_LAST_KNOWN_LOCATION, null);

        postBannerTiers = prefs.getString(KEY_POST_BANNER_TIERS, null);
        feedBannerTiers = prefs.getString(KEY_FEED_BANNER_TIERS, null);
        feedInterstitialTiers = prefs.getString(KEY_FEED_INTERSTITIAL_TIERS, null);
        pnInterstitialTiers = prefs.getString(KEY_PN_INTERSTITIAL_TIERS, null);
        splashInterstitialTiers = prefs.getString(KEY_SPLASH_INTERSTITIAL_TIERS, null);
        feedStickyBannerTiers = prefs.getString(KEY_FEED_STICKY_BANNER_TIERS, null);
        shouldShowFeedStickyBanner = prefs.getBoolean(KEY_SHOULD_SHOW_FEED_STICKY_BANNER_PAGE, true);

        firstTier = prefs.getString(KEY_FIRST_TIER, null);
        secondTier = prefs.getString(KEY_SECOND_TIER, null);

        countryCode = prefs.getString(KEY_COUNTRY_CODE, null);
        qaDevLevel = prefs.getString(KEY_QA_DEV_LEVEL, null);

        pnOpenCounter = prefs.getInt(KEY_PN_OPEN_COUNTER, 0);
        lastLocationUpdate = prefs.getString(KEY_LAST_LOCATION_UPDATE, null);
        actionBarUserType = prefs.getInt(KEY_ACTION_BAR_USER_TYPE, -1);

        wasAddFeedIntroShown = prefs.getBoolean(KEY_IS_ADD_FEED_INTRO_SHOWN, false);
        sessionCounterForAddFeedIntro = prefs.getInt(KEY_SESSION_COUNTER_ADD_FEED_INTRO, 0);

        newOrReturningUser = prefs.getString(KEY_IS_NEW_OR_RETURNING_USER, "");
        // The native post page defaults to enabled.
        nativePostPageEnabled = prefs.getBoolean(KEY_IS_NATIVE_POST_PAGE_ENABLED, true);
        userFeedbackRef = prefs.getInt(KEY_USER_FEEDBACK_REF, 0);

        latestApiVersion = prefs.getString(KEY_LATEST_API_VERSION, null);
        // Fallbacks are an index of 3 and one ad per video.
        firstObIndex = prefs.getInt(KEY_FIRST_OB_INDX, 3);
        userFeedbackRef = prefs.getInt(KEY_USER_FEEDBACK_REF, 0);
        obFeedLanguages = prefs.getString(KEY_OB_FEED_LANGUAGES, null);
        adsCountPerVideo = prefs.getInt(KEY_ADS_COUNT_PER_VIDEO, 1);
        videoAutoplayCountries = prefs.getString(KEY_VIDEO_AUTOPLAY_COUNTRIES, null);

        targetsMap = prefs.getString(KEY_TARGETS_MAP, null);

        ftb90UserBets = prefs.getString(KEY_FTB90_USER_BETS, null);
        ftb90MinimizedMatches = prefs.getString(KEY_FTB90_MINIMIZED_MATCHES, null);
        // -1 when no final betting minute has been stored.
        finalMinuteToBetOnLive = prefs.getInt(KEY_FINAL_MINUTE_TO_BET_ON_LIVE_MATCHES, -1);
        vbetsApiPrefix = prefs.getString(KEY_VBETS_API_PREFIX, null);
        matchesBettingFtb90= prefs.getString(KEY_MATCHES_BETTING_FTB90, null);

        adInFeed = prefs.getBoolean(KEY_AD_IN_FEED, false);
        matchPageBanner = prefs.getBoolean(KEY_MATCH_PAGE_BANNER, false);

        // This analytics switch defaults to on, while the error-reporting switch just below
        // defaults to off.
        shouldSendDaltalixAnalytics = prefs.getBoolean(KEY_SHOULD_SEND_DALTALIX_ANALYTICS, true);

        sendJsErrors = prefs.getBoolean(KEY_SEND_JS_ERRORS, false);


        bettingProviderImageUrl = prefs.getString(KEY_BETTING_PROVIDER_IMAGE_URL,null);
        bettingProviderUrl = prefs.getString(KEY_BETTING_PROVIDER_URL, null);

        userLastBetMatchId = prefs.getString(KEY_USER_LAST_BET_MATCH_ID, null);
        userLastBetPrediction = prefs.getString(KEY_USER_LAST_BET_PREDICTION, null);

        appVbetsSupportiveStatus = prefs.getBoolean(KEY_APP_VBETS_SUPPORTIVE_STATUS, false);

    }

    /**
     * The first call builds the instance from the application context. Every later call returns
     * that same object and ignores its argument.
     */
    public static AppPreferences getInstance(Context context) {
        if (instance == null) {
            instance = new AppPreferences(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Changes the field only; the mapping in updateLanguageCodes runs at the next getLanguage
     * call. Passing null makes that next call resolve the language again from storage and the
     * device locale.
     */
    public void setLanguage(String language) {
        this.language = language;
    }

    /**
     * Resolves the language once and then maps it on every call. The steps run in this order: take
     * the saved code or the device language, override Portugal's Portuguese to "en", fall back to
     * "en" for codes missing from R.array.supported_lang, then run updateLanguageCodes. For
     * example, a resolved "in" that is listed becomes language "id" and appLanguage "in".
     */
    public String getLanguage() {
        if (language == null) {
            // The supported list comes from app resources and is read only on the resolving path.
            String[] supportedLangs = context.getResources().getStringArray(R.array.supported_lang);

            // saved language
            language = prefs.getString(KEY_LANGUAGE, Locale.getDefault().getLanguage());

            // there are two locales (pt, pt-BR), in here, in case that the user is from portugal
            // in his system language he use Portuguese so in his app language we use English
            if (language.equals(Locale.getDefault().getLanguage()) && language.equals("pt")
                    && Locale.getDefault().toString().equals("pt_PT"))
                language = "en";

            // Only codes missing from the resource list reach the fallback. needsDefaultLanguage
            // sees the code before any mapping, so a raw "pt" that is not listed becomes "en",
            // while a saved "pt-BR" is kept as it is.
            if (!Arrays.asList(supportedLangs).contains(language)) {
                // make the default language for all languages without lang file in english
                if( needsDefaultLanguage()) {
                    language = "en";
                }
            }
        }

        // Runs on every call, not only after resolving. It is idempotent because the mapped codes
        // "pt-BR", "vn" and "id" match none of its inputs, so repeated calls leave the value
        // unchanged.
        updateLanguageCodes();
        return language;
    }

    /**
     * Works in two steps and needs a non-null language, which getLanguage ensures. First it turns
     * locale codes into the app's codes: pt to pt-BR, vi to vn, in to id. Then it derives
     * appLanguage by mapping vn back to vi and id back to in. For example, "vi" gives language
     * "vn" and appLanguage "vi", while "pt" gives "pt-BR" for both.
     */
    private void updateLanguageCodes() {

        // map locale codes to the language codes used by the app

        if (language.equals("pt")) {
            language = "pt-BR";
        } else if (language.equals("vi")) {
            language = "vn";
        } else if (language.equals("in")) {
            language = "id";
        }

        if (language.equals("vn")) {
            appLanguage = "vi";
        } else if (language.equals("id")) {
            appLanguage = "in";
        } else {
            appLanguage = language;
        }
    }

    /**
     * Returns true for every code except the three app-form codes that updateLanguageCodes
     * produces. getLanguage calls it before that mapping, so it spares only codes that are already
     * in app form.
     */
    private boolean needsDefaultLanguage(){
        return !(language.equals("pt-BR")
                || language.equals("vn")
                || language.equals("id"));
    }

    public String getTeamJson() {
        return teamJson;
    }

    /**
     * A null team keeps the earlier stored team on disk, because persistAll skips null here.
     */
    public void setTeamJson(String teamJson) {
        this.teamJson = teamJson;
    }

    public String getLeagueJson() {
        return leagueJson;
    }

    /**
     * Follows the same null rule as setTeamJson, since persistAll skips a null league too.
     */
    public void setLeagueJson(String leagueJson) {
        this.leagueJson = leagueJson;
    }

    public long getLastLaunchUpdateTime() {
        return lastLaunchUpdateTime;
    }

    /**
     * persistAll writes this value on every run, with no null case to consider.
     */
    public void setLastLaunchUpdateTime(long lastLaunchUpdateTime) {
        this.lastLaunchUpdateTime = lastLaunchUpdateTime;
    }

    public String getLeaguesAndCupsJson() {
        return leaguesAndCupsJson;
    }

    /**
     * A null value is skipped by persistAll, which keeps the earlier JSON on disk.
     */
    public void setLeaguesAndCupsJson(String leaguesAndCupsJson) {
        this.leaguesAndCupsJson = leaguesAndCupsJson;
    }

    /**
     * Decodes the stored JSON on every call, so the list returned is a new object. Changes to it
     * stay local until they are passed to setFollowedTeams and then persisted. Returns an empty
     * list when nothing is stored, and Gson throws on malformed text.
     */
    public List<LeagueTeamItem> getFollowedTeams() {
        List<LeagueTeamItem> list = new ArrayList<>();
        Type listType = new TypeToken<List<LeagueTeamItem>>() {}.getType();
        if (followedTeamsJson != null) {
            list = gson.fromJson(followedTeamsJson, listType);
        }
        return list;
    }

    /**
     * A null list is ignored and keeps the previous JSON. An empty list stores "[]", which is the
     * way to clear the followed teams.
     */
    public void setFollowedTeams(List<LeagueTeamItem> teams) {
        if (teams != null) {
            followedTeamsJson = gson.toJson(teams);
        }
    }

    /**
     * Decodes fresh on every call and returns an empty list when nothing is stored, the same as
     * getFollowedTeams.
     */
    public List<LeagueTeamItem> getFollowedLeagues() {
        List<LeagueTeamItem> list = new ArrayList<>();
        Type listType = new TypeToken<List<LeagueTeamItem>>() {}.getType();
        if (followedLeaguesJson != null) {
            list = gson.fromJson(followedLeaguesJson, listType);
        }

        return list;
    }

    /**
     * A null list is ignored. Pass an empty list to clear the followed leagues.
     */
    public void setFollowedLeagues(List<LeagueTeamItem> leagues) {
        if (leagues != null) {
            followedLeaguesJson = gson.toJson(leagues);
        }
    }

    public boolean hasUserChosenTeam() {
        return userChoseTeam;
    }


    /**
     * Changes the field only. persistAll does not write this flag; the choice-saving method that
     * follows persistAll in this class is the only path that stores it.
     */
    public void setUserChoseTeam(boolean userChoseTeam) {
        this.userChoseTeam = userChoseTeam;
    }

    /**
     * Writes the in-memory fields back in one editor batch. Nullable strings fall into two groups.
     * Those guarded by a null check keep their stored value when the field is null. The rest go
     * straight to putString, where null removes the key, so the next load gets the constructor's
     * default. Keys that are committed elsewhere (install time, the activity flags, screen size,
     * tablet flag, team choice and feedback reference) are not written here.
     */
    public void persistAll() {
        SharedPreferences.Editor editor = prefs.edit();
        // Always writes false, so the constructor's first-launch default of true holds only until
        // the first persist.
        editor.putBoolean(KEY_FIRST_LAUNCH, false);
        editor.putBoolean(KEY_TEAM_CHANGED, teamChanged);
        editor.putInt(KEY_NOTIFICATION_ID, notificationId);
        // From here on, each guarded key keeps its stored value when its field is null, so a
        // setter given null cannot clear it.
        if (facebookAccessToken != null) {
            editor.putString(KEY_FACEBOOK_ACCESS_TOKEN, facebookAccessToken);
        }
        if (facebookId != null) {
            editor.putString(KEY_FACEBOOK_ID, facebookId);
        }
        if (null != firstInstallationDate) {
            editor.putString(KEY_FIRST_INSTALLATION_DATE, firstInstallationDate);
        }
        if (null != latestUpdateInstallVersion) {
            editor.putString(KEY_LATEST_UPDATE_INSTALLATION_VERSION, latestUpdateInstallVersion);
        }
        if (pushApid != null) {
            editor.putString(KEY_PUSH_APID, pushApid);
        }
        // appLanguage and language stay null until getLanguage or setLanguage runs; persisting
        // before that keeps the stored language entries.
        if (appLanguage != null) {
            editor.putString(KEY_APP_LANGUAGE, appLanguage);
        }
        if (language != null) {
            editor.putString(KEY_LANGUAGE, language);
        }
        editor.putLong(KEY_LAST_LAUNCH_UPDATE_TIME, lastLaunchUpdateTime);
        if (leagueJson != null) {
            editor.putString(KEY_LEAGUE_JSON, leagueJson);
        }
        if (teamJson != null) {
            editor.putString(KEY_TEAM_JSON, teamJson);
        }
        if (ftbDeviceId != null) {
            editor.putString(KEY_FTB_DEVICE_ID, ftbDeviceId);
        }
        if (leaguesAndCupsJson != null) {
            editor.putString(KEY_LEAGUES_AND_CUPS_JSON, leaguesAndCupsJson);
        }
        if (followedTeamsJson != null) {
            editor.putString(KEY_FOLLOWED_TEAMS_JSON, followedTeamsJson);
        }
        if (followedLeaguesJson != null) {
            editor.putString(KEY_FOLLOWED_LEAGUES_JSON, followedLeaguesJson);
        }
        // Written every time. Their setters accept null, which removes the key and makes the next
        // load return "-1".
        editor.putString("oldFavLeagueId", oldFavLeagueId);
        editor.putString("oldFavTeamId", oldFavTeamId);

        editor.putInt(KEY_FTB_ACTIVATION_ATTAMPS_COUNT, ftbActivationAttemptsCount);
        editor.putString(KEY_REACTION, reactions);
        editor.putString(KEY_POST_ID_LIST, postIdList);
        editor.putString(KEY_ACCOUNT_JSON, accountJson);
        // The literal "count_table" is the same key as KEY_COUNT_TABLE, which is written again
        // below with the same value.
        editor.putString("count_table", countTable);
        // This is the same stored entry that the constructor reads as KEY_PN_SETTINGS.
        editor.putString(KEY_PUSH_NOTIFICATION_SETTINGS, pnSettings);
        editor.putString(KEY_MATCH_CALL_TABLE, matchCallsTable);
        editor.putBoolean(KEY_MATCH_NOTIFICATIONS_ON, matchNotificationsOn);
        editor.putBoolean(KEY_TEAM_NEWS_NOTIFICATIONS, teamNewsNotifications);
        editor.putBoolean(KEY_SHOW_MATCH_TAGS, showMatchTags);
        editor.putString(KEY_COUNT_TABLE, countTable);
        editor.putString(KEY_TEAMS_MATCHES_TAGS, teamsMatchesTags);
        editor.putString(KEY_LEAGUES_NEWS_TAGS, leaguesNewsTags);
        editor.putString(KEY_TEAMS_NEWS_TAGS, teamsNewsTags);
        editor.putString(KEY_MATCHES_TAGS, matchesTags);
        editor.putString(KEY_PNS_RINGTONE, pnsRingtone);
        // The field loads with a null default, so a null here removes the key and the value is
        // null again on the next load.
        editor.putString(KEY_TEAMS_AND_LEAGUES_TO_REMIND_SET_PN_MAP, teamsAndLeaguesRemindMap);
        editor.putString(KEY_MATCH_CALL_TABLE, matchCallsTable);
        editor.putBoolean(KEY_MATCH_NOTIFICATIONS_LEGACY, matchNotificationsLegacy);
        editor.putBoolean(NOTIFICATION_SHOULD_SOUND_KEY, shouldSound);
        editor.putBoolean("cancelPullToRefresh", cancelPullToRefresh);
        editor.putBoolean(KEY_FIRST_POSTS_LAUNCH,firstPostsLaunch);
        editor.putBoolean(KEY_ENABLE_OUTBRAIN_ON_FEED,enableOutbrainOnFeed);
        editor.putBoolean(KEY_ENABLE_OUTBRAIN_ON_POST_PAGE,enableOutbrainOnPostPage);
        editor.putInt(KEY_POSTS_BETWEEN_OUTBRAIN,postsBetweenOutbrain);
        editor.putString(KEY_DEFAULT_FEED,defaultFeed);
        editor.putInt(KEY_USER_TYPE,userType);
        editor.putLong(KEY_ADS_TIME_STAMP,adsTimeStamp);
        editor.putInt(KEY_SILENT_FROM_HOUR,silentFromHour);
        editor.putInt(KEY_SILENT_UNTIL_HOUR,silentUntilHour);
        editor.putInt(KEY_SILENT_FROM_MINUTE,silentFromMinute);
        editor.putInt(KEY_SILENT_UNTIL_MINUTE,silentUntilMinute);
        editor.putBoolean(KEY_SILENT_ENABLED, silentEnabled);
        editor.putInt(KEY_POST_ADS_POSITION, postAdsPosition);

        editor.putBoolean(KEY_SHOULD_SHOW_BANNER, shouldShowBanner);

        editor.putBoolean(KEY_SHOW_PN_INTERSTITIAL, showPnInterstitial);
        editor.putBoolean(KEY_SHOW_FEED_INTERSTITIAL, showFeedInterstitial);
        editor.putBoolean(KEY_SHOW_SPLASH_INTERSTITIAL, showSplashInterstitial);

        editor.putBoolean(KEY_IS_NATIVE_POST_PAGE_ENABLED, nativePostPageEnabled);

        editor.putLong(KEY_LAST_SEEN_INTERSTITIAL_TIME, lastSeenInterstitialTime);
        // A null location removes the key. setLastKnownLocation never leaves the field null,
        // though, because Gson writes null as the text "null".
        editor.putString(KEY_LAST_KNOWN_LOCATION,lastKnownLocation);
        editor.putString(KEY_POST_BANNER_TIERS, postBannerTiers);
        editor.putString(KEY_FEED_BANNER_TIERS, feedBannerTiers);
        editor.putString(KEY_FEED_INTERSTITIAL_TIERS, feedInterstitialTiers);
        editor.putString(KEY_PN_INTERSTITIAL_TIERS, pnInterstitialTiers);
        editor.putString(KEY_SPLASH_INTERSTITIAL_TIERS,splashInterstitialTiers);

        editor.putString(KEY_FIRST_TIER,firstTier);
        editor.putString(KEY_SECOND_TIER,secondTier);

        editor.putString(KEY_FEED_STICKY_BANNER_TIERS, feedStickyBannerTiers);
        editor.putBoolean(KEY_SHOULD_SHOW_FEED_STICKY_BANNER_PAGE, shouldShowFeedStickyBanner);

        editor.putString(KEY_COUNTRY_CODE, countryCode);
        editor.putString(KEY_QA_DEV_LEVEL, qaDevLevel);

        editor.putInt(KEY_PN_OPEN_COUNTER, pnOpenCounter);
        editor.putString(KEY_LAST_LOCATION_UPDATE, lastLocationUpdate);

        editor.putInt(KEY_ACTION_BAR_USER_TYPE, actionBarUserType);

        editor.putBoolean(KEY_IS_ADD_FEED_INTRO_SHOWN, wasAddFeedIntroShown);
        editor.putInt(KEY_SESSION_COUNTER_ADD_FEED_INTRO, sessionCounterForAddFeedIntro);

        editor.putString(KEY_IS_NEW_OR_RETURNING_USER, newOrReturningUser);

        editor.putString(KEY_LATEST_API_VERSION, latestApiVersion);
        editor.putInt(KEY_FIRST_OB_INDX, firstObIndex);
        editor.putString(KEY_OB_FEED_LANGUAGES,obFeedLanguages);

        editor.putInt(KEY_ADS_COUNT_PER_VIDEO,adsCountPerVideo);
        editor.putString(KEY_VIDEO_AUTOPLAY_COUNTRIES,videoAutoplayCountries);

        editor.putString(KEY_TARGETS_MAP,targetsMap);

        editor.putBoolean(KEY_AD_IN_FEED,adInFeed);
        editor.putBoolean(KEY_MATCH_PAGE_BANNER,matchPageBanner);

        editor.putBoolean(KEY_SHOULD_SEND_DALTALIX_ANALYTICS,shouldSendDaltalixAnalytics);

        editor.putBoolean(KEY_SEND_JS_ERRORS, sendJsErrors);

        editor.putString(KEY_FTB90_USER_BETS, ftb90UserBets);
        editor.putString(KEY_FTB90_MINIMIZED_MATCHES, ftb90MinimizedMatches);
        editor.putInt(KEY_FINAL_MINUTE_TO_BET_ON_LIVE_MATCHES,finalMinuteToBetOnLive);
        editor.putString(KEY_VBETS_API_PREFIX, vbetsApiPrefix);
        editor.putString(KEY_MATCHES_BETTING_FTB90,matchesBettingFtb90);

        editor.putString(KEY_BETTING_PROVIDER_IMAGE_URL,bettingProviderImageUrl);
        editor.putString(KEY_BETTING_PROVIDER_URL,bettingProviderUrl);

        editor.putString(KEY_USER_LAST_BET_MATCH_ID,userLastBetMatchId);
        editor.putString(KEY_USER_LAST_BET_PREDICTION, userLastBetPrediction);

        editor.putBoolean(KEY_APP_VBETS_SUPPORTIVE_STATUS, appVbetsSupportiveStatus);

        // apply exists from Gingerbread on; it updates the in-memory preferences at once and
        // writes to disk in the background. Older versions fall back to the blocking commit.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            editor.apply();
        } else {
            editor.commit();
        }

    }
    /**
     * Commits synchronously, so the constructor's reads of the size keys right after
     * updateScreenSize see the new values.
     */
    public void saveScreenSize() {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(KEY_IS_FROM_TABLET, isFromTablet);
        editor.putInt(KEY_SCREEN_WIDTH, screenWidth);
        editor.putInt(KEY_SCREEN_HEIGHT, screenHeight);
        editor.commit();
    }

    /**
     * This is the only place where the team-choice flag reaches storage, and it commits
     * synchronously.
     */
    public void saveAppsFlyerChoice() {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(KEY_APPS_FLYER_USER_CHOSE_TEAM, userChoseTeam);
        editor.commit();
    }


    /**
     * Decodes the reactions JSON into a new map on every call. The empty string stands for no
     * reactions and yields an empty map. A load factor of 100 lets the table hold about a hundred
     * entries per bucket before it grows. Edits to the returned map only take effect after
     * setReactions and persistAll.
     */
    public HashMap<String,Integer> getReactions() {
        HashMap<String, Integer> map = new HashMap<String, Integer>(100, 100);
        TypeToken<HashMap<String, Integer>> token = new TypeToken<HashMap<String, Integer>>() {};
        if (!reactions.equals("")) {
            map.putAll(gson.fromJson(reactions, token.getType()));
        }
        return map;
    }

    /**
     * Same pattern as getReactions, with String values: a fresh map on each call, empty when the
     * stored text is "".
     */
    public HashMap<String,String> getCountTable() {
        HashMap<String, String> map = new HashMap<String, String>(100, 100);
        TypeToken<HashMap<String, String>> token = new TypeToken<HashMap<String, String>>() {};
        if (!countTable.equals("")) {
            map.putAll(gson.fromJson(countTable, token.getType()));
        }
        return map;
    }


    /**
     * Replaces the whole stored table with the JSON of map. persistAll writes it.
     */
    public void setCountTable(HashMap<String,String> map) {
        countTable = gson.toJson(map);
    }

    /**
     * Returns a new map on each call, left empty when no calls have been stored.
     */
    public HashMap<String,String> getMatchCalls() {
        HashMap<String, String> map = new HashMap<String, String>(100, 100);
        TypeToken<HashMap<String, String>> token = new TypeToken<HashMap<String, String>>() {};
        if (!matchCallsTable.equals("")) {
            map = new HashMap<String, String>(100, 100);
            map.putAll(gson.fromJson(matchCallsTable, token.getType()));
        }
        return map;
    }


    /**
     * Replaces the whole match-call table. Callers change it by getting the map, editing it and
     * setting it back.
     */
    public void setMatchCalls(HashMap<String,String> map) {
        matchCallsTable = gson.toJson(map);
    }

    /**
     * Replaces every stored reaction count with the JSON of map.
     */
    public void setReactions(HashMap<String,Integer> map) {
        reactions = gson.toJson(map);
    }


    public int getScreenWidth() {
        return screenWidth;
    }


    /**
     * Stores the shorter side as width and the longer side as height, so the values stay the same
     * across rotation. For example, a 1920 by 1080 landscape reading gives width 1080 and height
     * 1920. Equal sides take the else branch and store the same number twice. Commits at once
     * through saveScreenSize.
     */
    public void updateScreenSize(DisplayMetrics dm) {
        int width = dm.widthPixels;
        int height = dm.heightPixels;

        // make sure that width < height
        if (height > width) {
            this.screenWidth = width;
            this.screenHeight = height;
        } else {
            this.screenWidth = height;
            this.screenHeight = width;
        }

        saveScreenSize();
    }


    public int getScreenHeight() {
        return screenHeight;
    }

    /**
     * Held only for persistAll, which writes this value only when it is non-null.
     */
    public void setFacebookAccessToken(String facebookAccessToken) {
        this.facebookAccessToken = facebookAccessToken;
    }

    public void setFacebookId(String facebookId) {
        this.facebookId = facebookId;
    }

    public boolean isTeamChanged() {
        return teamChanged;
    }

    public void setTeamChanged(boolean teamChanged) {
        this.teamChanged = teamChanged;
    }

    public int getNotificationId() {
        return notificationId;
    }

    /**
     * Stays in memory until persistAll. It loads as 0 when nothing has been stored.
     */
    public void setNotificationId(int notificationId) {
        this.notificationId = notificationId;
    }

    /**
     * Returns an empty map for the empty string; otherwise a new map filled from the decoded JSON.
     * Either way the result is a fresh object.
     */
    public HashMap<String,Boolean> getPostIds() {
        HashMap<String, Boolean> map = new HashMap<String, Boolean>(100, 100);
        TypeToken<HashMap<String, Boolean>> token = new TypeToken<HashMap<String, Boolean>>() {};
        if (!postIdList.equals("")) {
            map = new HashMap<String, Boolean>();
            map.putAll(gson.fromJson(postIdList, token.getType()));
        }
        return map;
    }


    /**
     * Replaces the whole post-id map. persistAll stores it.
     */
    public void setPostIds(HashMap<String,Boolean> map) {
        postIdList = gson.toJson(map);
    }


    /**
     * persistAll stores this under the literal key "cancelPullToRefresh", and it defaults to false
     * on load.
     */
    public void setCancelPullToRefresh(boolean cancelPullToRefresh) {
        this.cancelPullToRefresh = cancelPullToRefresh;
    }

    public boolean isFromTablet() {
        return isFromTablet;
    }

    /**
     * True only for a device flagged as a tablet whose shorter side, converted to dp by
     * AppInfo.pxToDp, is below 720. Using the smaller side makes the answer the same in both
     * orientations. For example, a shorter side of 600 dp gives true when the flag is set, and 800
     * dp gives false.
     */
    public boolean isTabletLayout() {
        return this.isFromTablet && AppInfo.pxToDp(context, Math.min(screenHeight, screenWidth)) < 720;
    }

    /**
     * Reads the current configuration on every call, so the answer follows rotation even though
     * the stored sizes do not.
     */
    public boolean isTabletPortrait() {
        return isTabletLayout() && context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    public boolean isFirstPostsLaunch() {
        return firstPostsLaunch;
    }

    public void setFirstPostsLaunch(boolean firstPostsLaunch) {
        this.firstPostsLaunch = firstPostsLaunch;
    }

    public int getPostsBetweenOutbrain() {
        return postsBetweenOutbrain;
    }

    public void setPostsBetweenOutbrain(int postsBetweenOutbrain) {
        this.postsBetweenOutbrain = postsBetweenOutbrain;
    }

    public String getDefaultFeed() {
        return defaultFeed;
    }

    public void setDefaultFeed(String defaultFeed) {
        this.defaultFeed = defaultFeed;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    /**
     * Commits at once, because persistAll never writes this flag. updateScreenSize also rewrites
     * it through saveScreenSize.
     */
    public void setFromTablet(boolean isFromTablet) {
        this.isFromTablet = isFromTablet;
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(KEY_IS_FROM_TABLET, isFromTablet);
        editor.commit();
    }


    public String getMatchesTags() {
        return matchesTags;
    }

    public void setMatchesTags(String matchesTags) {
        this.matchesTags = matchesTags;
    }

    public String getTeamsMatchesTags() {
        return teamsMatchesTags;
    }

    public void setTeamsMatchesTags(String teamsMatchesTags) {
        this.teamsMatchesTags = teamsMatchesTags;
    }

    public String getLeaguesNewsTags() {
        return leaguesNewsTags;
    }

    public void setLeaguesNewsTags(String leaguesNewsTags) {
        this.leaguesNewsTags = leaguesNewsTags;
    }

    public String getTeamsNewsTags() {
        return teamsNewsTags;
    }

    public void setTeamsNewsTags(String teamsNewsTags) {
        this.teamsNewsTags = teamsNewsTags;
    }

    public String getTeamsAndLeaguesRemindMap() {
        return teamsAndLeaguesRemindMap;
    }

    /**
     * Stored as given. The field loads as null when nothing is saved, and persistAll removes the
     * key when it is null.
     */
    public void setTeamsAndLeaguesRemindMap(String teamsAndLeaguesToRemindSetPn) {
        this.teamsAndLeaguesRemindMap = teamsAndLeaguesToRemindSetPn;
    }

    public boolean shouldSound() {
        return shouldSound;
    }

    public void setShouldSound(boolean shouldSound) {
        this.shouldSound = shouldSound;
    }

    public boolean isMatchNotificationsLegacy() {
        return matchNotificationsLegacy;
    }

    public void setMatchNotificationsLegacy(boolean matchNotificationsLegacy) {
        this.matchNotificationsLegacy = matchNotificationsLegacy;
    }

    public boolean showMatchTags() {
        return showMatchTags;
    }

    public void setShowMatchTags(boolean showMatchTags) {
        this.showMatchTags = showMatchTags;
    }

    /**
     * Backed by the quiet-window switch, which defaults to false on load.
     */
    public boolean isNotificationTimeEnabled() {
        return silentEnabled;
    }

    public void setNotificationTimeEnabled(boolean silentEnabled) {
        this.silentEnabled = silentEnabled;
    }

    /**
     * This getter and the seven around it read or set the quiet-window parts without checking
     * their range. Values reach disk only through persistAll.
     */
    public int getSilentUntilMinute() {
        return silentUntilMinute;
    }

    public void setSilentUntilMinute(int silentUntilMinute) {
        this.silentUntilMinute = silentUntilMinute;
    }

    public int getSilentFromMinute() {
        return silentFromMinute;
    }

    public void setSilentFromMinute(int silentFromMinute) {
        this.silentFromMinute = silentFromMinute;
    }

    public int getSilentUntilHour() {
        return silentUntilHour;
    }

    public void setSilentUntilHour(int silentUntilHour) {
        this.silentUntilHour = silentUntilHour;
    }

    public int getSilentFromHour() {
        return silentFromHour;
    }

    public void setSilentFromHour(int silentFromHour) {
        this.silentFromHour = silentFromHour;
    }

    public String getPnSettings() {
        return pnSettings;
    }

    /**
     * The value is written under the key shared by both settings-key constants.
     */
    public void setPnSettings(String pnSettings) {
        this.pnSettings = pnSettings;
    }

    /**
     * A null value removes the stored key at the next persist, so the following load falls back to
     * the system notification sound.
     */
    public void setPnsRingtone(String pnsRingtone) {
        this.pnsRingtone = pnsRingtone;
    }

    /**
     * Kept in memory until persistAll writes it. A null value makes the next load return "-1".
     */
    public void setOldFavTeamId(String oldFavTeamId) {
        this.oldFavTeamId = oldFavTeamId;
    }

    public void setOldFavLeagueId(String oldFavLeagueId) {
        this.oldFavLeagueId = oldFavLeagueId;
    }

    public String getOldFavTeamId() {
        return oldFavTeamId;
    }

    public String getOldFavLeagueId() {
        return oldFavLeagueId;
    }

    /**
     * null until getLanguage has run once in this process.
     */
    public String getAppLanguage(){
        return appLanguage;
    }

    /**
     * Stored as given, including negative values. The load default of -1 applies only when nothing
     * has been saved.
     */
    public void setPostAdsPosition(int postAdsPosition) {
        this.postAdsPosition = postAdsPosition;
    }

    public int getPostAdsPosition() {
        return postAdsPosition;
    }

    public boolean shouldShowBanner() {
        return shouldShowBanner;
    }

    public void setShouldShowBanner(boolean shouldShowBanner) {
        this.shouldShowBanner = shouldShowBanner;
    }

    public boolean isShowSplashInterstitial() {
        return showSplashInterstitial;
    }

    public void setShowSplashInterstitial(boolean showSplashInterstitial) {
        this.showSplashInterstitial = showSplashInterstitial;
    }

    public boolean isShowPnInterstitial() {
        return showPnInterstitial;
    }

    public void setShowPnInterstitial(boolean showPnInterstitial) {
        this.showPnInterstitial = showPnInterstitial;
    }

    public boolean isShowFeedInterstitial() {
        return showFeedInterstitial;
    }

    public void setShowFeedInterstitial(boolean showFeedInterstitial) {
        this.showFeedInterstitial = showFeedInterstitial;
    }

    /**
     * Stored only through persistAll. The constructor default is 0.
     */
    public void setLastSeenInterstitialTime(long lastSeenInterstitialTime){
        this.lastSeenInterstitialTime = lastSeenInterstitialTime;
    }

    /**
     * Gson serialises the Location's fields by reflection. A null location becomes the JSON text
     * "null", which getLastKnownLocation decodes back to null.
     */
    public void setLastKnownLocation(Location lastKnownLocation) {
        this.lastKnownLocation = gson.toJson(lastKnownLocation);
    }

    /**
     * Builds a new Location from the stored JSON on every call, using a fresh Gson instance. A
     * null field gives null.
     */
    public Location getLastKnownLocation() {
        return lastKnownLocation == null ? null : new Gson().fromJson(lastKnownLocation, Location.class);
    }

    /**
     * A null list is ignored and keeps the earlier tiers. An empty list stores "[]".
     */
    public void setPostBannerTiers(List<String> postBannerTiers) {
        if (postBannerTiers != null) {
            this.postBannerTiers = gson.toJson(postBannerTiers);
        }
    }

    public void setFeedBannerTiers(List<String> feedBannerTiers) {
        if (feedBannerTiers != null) {
            this.feedBannerTiers = gson.toJson(feedBannerTiers);
        }
    }

    /**
     * When the field is null, meaning it was never set and nothing is stored, this returns a new
     * empty list. Otherwise it returns a new list decoded from the JSON, so callers cannot change
     * the stored tiers through it.
     */
    public List<String> getFeedInterstitialTiers() {
        List<String> feedInterstitialTiers =  this.feedInterstitialTiers == null ? new ArrayList<String>() : new Gson().<List<String>>fromJson(this.feedInterstitialTiers, new TypeToken<List<String>>() {}.getType());
        return feedInterstitialTiers;
    }

    public void setFeedInterstitialTiers(List<String> feedInterstitialTiers) {
        if (feedInterstitialTiers != null) {
            this.feedInterstitialTiers = gson.toJson(feedInterstitialTiers);
        }
    }

    /**
     * Follows the same null-to-empty rule and fresh-list result as the feed interstitial getter.
     */
    public List<String> getPnInterstitialTiers() {
        List<String> pnInterstitialTiers =  this.pnInterstitialTiers == null ? new ArrayList<String>() : new Gson().<List<String>>fromJson(this.pnInterstitialTiers, new TypeToken<List<String>>() {}.getType());
        return pnInterstitialTiers;
    }

    public void setPnInterstitialTiers(List<String> pnInterstitialTiers) {
        if (pnInterstitialTiers != null) {
            this.pnInterstitialTiers = gson.toJson(pnInterstitialTiers);
        }
    }

    /**
     * The splash tiers decode the same way and give an empty list when unset.
     */
    public List<String> getSplashInterstitialTiers() {
        List<String> splashInterstitialTiers =  this.splashInterstitialTiers == null ? new ArrayList<String>() : new Gson().<List<String>>fromJson(this.splashInterstitialTiers, new TypeToken<List<String>>() {}.getType());
        return splashInterstitialTiers;
    }

    public void setSplashInterstitialTiers(List<String> splashInterstitialTiers) {
        if (splashInterstitialTiers != null) {
            this.splashInterstitialTiers = gson.toJson(splashInterstitialTiers);
        }
    }

    /**
     * Returns an empty list until setFirstTier has stored something or a stored value was loaded.
     */
    public List<String> getFirstTier() {
        List<String> firstTier =  this.firstTier == null ? new ArrayList<String>() : new Gson().<List<String>>fromJson(this.firstTier, new TypeToken<List<String>>() {}.getType());
        return firstTier;
    }
    public void setFirstTier(List<String> firstTier) {
        if (firstTier != null) {
            this.firstTier = gson.toJson(firstTier);
        }
    }
    /**
     * Same as getFirstTier, but for the second tier list.
     */
    public List<String> getSecondTier() {
        List<String> secondTier =  this.secondTier == null ? new ArrayList<String>() : new Gson().<List<String>>fromJson(this.secondTier, new TypeToken<List<String>>() {}.getType());
        return secondTier;
    }
    public void setSecondTier(List<String> secondTier) {
        if (secondTier != null) {
            this.secondTier = gson.toJson(secondTier);
        }
    }
    /**
     * Decodes a fresh list, which is empty when nothing is stored.
     */
    public List<String> getFeedStickyBannerTiers() {
        List<String> feedStickyBannerTiers =  this.feedStickyBannerTiers == null ? new ArrayList<String>() : new Gson().<List<String>>fromJson(this.feedStickyBannerTiers, new TypeToken<List<String>>() {}.getType());
        return feedStickyBannerTiers;
    }
    /**
     * A null list is ignored and keeps the earlier sticky-banner tiers.
     */
    public void setFeedStickyBannerTiers(List<String> feedStickyBannerTiers) {
        if (feedStickyBannerTiers != null) {
            this.feedStickyBannerTiers = gson.toJson(feedStickyBannerTiers);
        }
    }

    public boolean shouldShowFeedStickyBanner() {
        return shouldShowFeedStickyBanner;
    }

    public void setShouldShowFeedStickyBanner(boolean shouldShowFeedStickyBanner) {
        this.shouldShowFeedStickyBanner = shouldShowFeedStickyBanner;
    }

    /**
     * Loads as null when nothing is stored. persistAll removes the key when this is null.
     */
    public String getCountryCode(){ return countryCode; }

    public void setCountryCode(String countryCode){ this.countryCode = countryCode;}

    public String getQaDevLevel(){ return qaDevLevel; }

    public void setQaDevLevel(String qaDevLevel){ this.qaDevLevel = qaDevLevel;}

    public void setEnableOutbrainOnFeed(boolean enableOutbrainOnFeed) {
        this.enableOutbrainOnFeed = enableOutbrainOnFeed;
    }

    public boolean isEnableOutbrainOnFeed() {
        return enableOutbrainOnFeed;
    }

    public void setEnableOutbrainOnPostPage(boolean enableOutbrainOnPostPage) {
        this.enableOutbrainOnPostPage = enableOutbrainOnPostPage;
    }

    public boolean isEnableOutbrainOnPostPage() {
        return enableOutbrainOnPostPage;
    }

    public boolean isMatchNotificationsOn() {
        return matchNotificationsOn;
    }

    public void setMatchNotificationsOn(boolean matchNotificationsOn) {
        this.matchNotificationsOn = matchNotificationsOn;
    }

    public boolean isTeamNewsNotifications() {
        return teamNewsNotifications;
    }

    public void setTeamNewsNotifications(boolean teamNewsNotifications) {
        this.teamNewsNotifications = teamNewsNotifications;
    }

    /**
     * Stays in memory until persistAll. It loads as 0 on a fresh install.
     */
    public int getPnOpenCounter() {
        return pnOpenCounter;
    }

    public void setPnOpenCounter(int pnOpenCounter){
        this.pnOpenCounter = pnOpenCounter;
    }

    /**
     * Parses the stored day with the dd.MM.yyyy pattern in the default locale and time zone, so
     * the Calendar is set to midnight of that day. Returns null when no date is stored or the text
     * does not parse. SimpleDateFormat is lenient by default, so an out-of-range day rolls into
     * the next month instead of failing.
     */
    public Calendar getLastLocationUpdate(){
        if(lastLocationUpdate == null) return null;
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");
        try {
            Date date = dateFormat.parse(lastLocationUpdate);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            return calendar;
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * Records the current day only, with no time of day, in the same pattern that
     * getLastLocationUpdate reads. persistAll stores it.
     */
    public void updateLastLocationDate(){
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");
        lastLocationUpdate = dateFormat.format(new Date());
    }

    public int getActionBarUserType() {
        return actionBarUserType;
    }

    public void setActionBarUserType(int actionBarUserType) {
        this.actionBarUserType = actionBarUserType;
    }

    public void setWasAddFeedIntroShown(boolean wasAddFeedIntroShown) {
        this.wasAddFeedIntroShown = wasAddFeedIntroShown;
    }

    public boolean wasAddFeedIntroShown() {
        return wasAddFeedIntroShown;
    }

    /**
     * True once the counter passes 1. Starting from 0, two increments give 2 and the result is
     * true, while one increment gives false.
     */
    public boolean hasMultipleSessions() {
        return sessionCounterForAddFeedIntro > 1;
    }

    /**
     * Changes memory only; the count survives a restart only through persistAll. There is no upper
     * bound, so past Integer.MAX_VALUE the int wraps to a negative value.
     */
    public void incrementSessionCounter() {
        sessionCounterForAddFeedIntro += 1;
    }

    public void setNewOrReturningUser(String newOrReturningUser) {
        this.newOrReturningUser = newOrReturningUser;
    }

    public String getNewOrReturningUser() {
        return newOrReturningUser;
    }

    public void setNativePostPageEnabled(boolean nativePostPageEnabled) {
        this.nativePostPageEnabled = nativePostPageEnabled;
    }

    public boolean isNativePostPageEnabled() {
        return nativePostPageEnabled;
    }

    /**
     * Zero marks that no reference exists yet. Math.random() is below 1, so the cast gives a value
     * from 0 to 9999999. The value is committed at once, because persistAll does not write this
     * key. A draw of 0 leaves the marker in place, so the next call draws again.
     */
    public int getOrCreateUserFeedbackRef() {
        if(userFeedbackRef == 0){
            userFeedbackRef = (int)(Math.random() * 10000000);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt(KEY_USER_FEEDBACK_REF,userFeedbackRef);
            editor.commit();
        }
        return userFeedbackRef;
    }

    public void setLatestApiVersion(String latestApiVersion) {
        this.latestApiVersion = latestApiVersion;
    }

    public String getLatestApiVersion() {
        return latestApiVersion;
    }

    public int getFirstObIndex() {
        return firstObIndex;
    }

    public void setFirstObIndex(int firstObIndex) {
        this.firstObIndex = firstObIndex;
    }

    /**
     * Returns null, not an empty array, when nothing is stored. Otherwise it returns a new array
     * decoded from the JSON.
     */
    public String[] getObFeedLanguages() {
        String[] langs=null;
        if(obFeedLanguages!=null){
            Type listType = new TypeToken<String[]>() {}.getType();
            langs = new Gson().fromJson(obFeedLanguages, listType);
        }
        return langs;
    }

    /**
     * Unlike the list setters, this one does not skip null. A null array becomes the JSON text
     * "null", which getObFeedLanguages decodes back to null.
     */
    public void setObFeedLanguages(String[] obFeedLanguages) {
        this.obFeedLanguages= new Gson().toJson(obFeedLanguages);
    }

    /**
     * A null list is ignored and keeps the earlier countries.
     */
    public void setVideoAutoplayCountries(List<String> videoAutoplayCountries) {
        if (videoAutoplayCountries != null) {
            this.videoAutoplayCountries = gson.toJson(videoAutoplayCountries);
        }
    }

    /**
     * Returns an empty list when no countries are stored, and otherwise a new decoded list.
     */
    public List<String> getVideoAutoplayCountries() {
        List<String> videoAutoplayCountries =  this.videoAutoplayCountries == null ? new ArrayList<String>() : new Gson().<List<String>>fromJson(this.videoAutoplayCountries, new TypeToken<List<String>>() {}.getType());
        return videoAutoplayCountries;
    }

    public void setAdsCountPerVideo(int adsCountPerVideo){
        this.adsCountPerVideo = adsCountPerVideo;
    }

    public int getAdsCountPerVideo(){
        return adsCountPerVideo;
    }


    /**
     * Decodes into a new map, with Gson building the AdsTask.AdTarget values from their fields by
     * reflection. A null field gives an empty map.
     */
    public HashMap<String, AdsTask.AdTarget> getTargetsMap() {
        HashMap<String, AdsTask.AdTarget> map = new HashMap<String, AdsTask.AdTarget>();
        TypeToken<HashMap<String, AdsTask.AdTarget>> token = new TypeToken<HashMap<String, AdsTask.AdTarget>>() {};
        if (targetsMap != null) {
            map.putAll(gson.fromJson(targetsMap, token.getType()));
        }
        return map;
    }

    /**
     * Replaces the whole target map. Entries left out of map are gone once persistAll runs.
     */
    public void setTargetsMap(Map<String, AdsTask.AdTarget> map) {
        targetsMap = gson.toJson(map);
    }

    public void setAdInFeed(boolean adInFeed) {
        this.adInFeed = adInFeed;
    }

    public void setMatchPageBanner(boolean matchPageBanner) {
        this.matchPageBanner = matchPageBanner;
    }

    public boolean isAdInFeed(){
        return this.adInFeed;
    }

    public boolean isMatchPageBanner(){
        return this.matchPageBanner;
    }

    public boolean shouldSendDaltalixAnalytics(){
        return this.shouldSendDaltalixAnalytics;
    }

    public void setShouldSendDaltalixAnalytics(boolean shouldSendDaltalixAnalytics){
        this.shouldSendDaltalixAnalytics = shouldSendDaltalixAnalytics;
    }

    public void setSendJsErrors(boolean shouldSendJsErrors){
        this.sendJsErrors = shouldSendJsErrors;
    }

    public boolean shouldSendJsErrors(){
        return this.sendJsErrors;
    }

    /**
     * Returns a new Hashtable on every call. Gson writes the Integer keys as JSON strings, and the
     * type token turns them back into Integers, so a key of 7 round-trips as 7. A null field gives
     * an empty table.
     */
    public Hashtable<Integer,String> getFtb90UserBets(){
        TypeToken<Hashtable<Integer, String>> userBetsToken = new TypeToken<Hashtable<Integer, String>>() {};
        Hashtable<Integer,String> userBets = ftb90UserBets!=null?gson.<Hashtable<Integer, String>>fromJson(ftb90UserBets, userBetsToken.getType()): new Hashtable<Integer, String>();

        return userBets;
    }

    public void setFtb90UserBets(Hashtable<Integer,String> ftb90UserBets){
        this.ftb90UserBets = gson.toJson(ftb90UserBets);
    }

    /**
     * Decodes the same way as getFtb90UserBets, and gives an empty table when nothing is stored.
     */
    public Hashtable<Integer,Boolean> getFtb90MinimizedMatches(){
        TypeToken<Hashtable<Integer, Boolean>> ftb90MinimizedMatchesToken = new TypeToken<Hashtable<Integer, Boolean>>() {};
        Hashtable<Integer,Boolean> ftb90MinimizedMatches = this.ftb90MinimizedMatches!=null?gson.<Hashtable<Integer, Boolean>>fromJson(this.ftb90MinimizedMatches, ftb90MinimizedMatchesToken.getType()): new Hashtable<Integer, Boolean>();

        return ftb90MinimizedMatches;
    }


    /**
     * Does a read-modify-write: it decodes the whole stored table, puts countTable under matchId
     * and then re-encodes everything. An earlier entry for the same id is replaced, so with
     * matches 1 and 2 stored, calling with 2 keeps 1 and overwrites 2. A null countTable makes
     * Hashtable.put throw NullPointerException.
     */
    public void putMatchBetting(Hashtable<String, Integer> countTable, int matchId) {
        Hashtable<Integer,Hashtable<String, Integer>> countTables = getMatchesBettingFtb90();
        // Guards against a decode that yields null rather than a table.
        if(countTables==null) countTables=new Hashtable<Integer,Hashtable<String, Integer>>();
        countTables.put(matchId,countTable);
        matchesBettingFtb90 = gson.toJson(countTables);

    }
    /**
     * Returns a new table on every call. It is empty when nothing has been stored.
     */
    public Hashtable<Integer, Hashtable<String, Integer>> getMatchesBettingFtb90() {
        TypeToken<Hashtable<Integer, Hashtable<String, Integer>>> userBettingToken = new TypeToken<Hashtable<Integer, Hashtable<String, Integer>>>() {};
        Hashtable<Integer,Hashtable<String, Integer>> userBetting = matchesBettingFtb90!=null? gson.<Hashtable<Integer, Hashtable<String, Integer>>>fromJson(matchesBettingFtb90, userBettingToken.getType()): new Hashtable<Integer, Hashtable<String, Integer>>();

        return userBetting;
    }

    /**
     * Replaces the whole minimized-match table with the JSON of the argument.
     */
    public void setFtb90MinimizedMatches(Hashtable<Integer,Boolean> ftb90MinimizedMatches){
        this.ftb90MinimizedMatches = gson.toJson(ftb90MinimizedMatches);
    }

    public int getFinalMinuteToBetOnLive(){
        return this.finalMinuteToBetOnLive;
    }

    /**
     * Stored as given. The load default of -1 applies only when nothing has been saved.
     */
    public void setFinalMinuteToBetOnLive(int finalMinuteToBetOnLive){
        this.finalMinuteToBetOnLive = finalMinuteToBetOnLive;
    }

    public void setVbetsApiPrefix(String vbetsApiPrefix){
        this.vbetsApiPrefix = vbetsApiPrefix;
    }
    public String getVbetsApiPrefix(){ return this.vbetsApiPrefix; }

    public void setBettingProviderImageUrl(String bettingProviderImageUrl) {
        this.bettingProviderImageUrl = bettingProviderImageUrl;
    }

    public void setBettingProviderUrl(String bettingProviderUrl) {
        this.bettingProviderUrl = bettingProviderUrl;
    }

    public String getBettingProviderUrl() {
        return bettingProviderUrl;
    }

    public String getBettingProviderImageUrl() {
        return bettingProviderImageUrl;
    }

    /**
     * Stores the id as decimal text, so 42 becomes "42" and the getter returns a String.
     */
    public void setUserLastBetMatchId(int matchId) {
        this.userLastBetMatchId = matchId+"";
    }

    public String getUserLastBetMatchId() {
        return userLastBetMatchId;
    }

    public void setUserLastBetPrediction(String userLastBetPrediction) {
        this.userLastBetPrediction = userLastBetPrediction;
    }

    public String getUserLastBetPrediction() {
        return userLastBetPrediction;
    }

    /**
     * Kept in memory until persistAll writes it. It defaults to false on load.
     */
    public void setAppVbetsSupportiveStatus(boolean appDisplayVbets) {
        this.appVbetsSupportiveStatus = appDisplayVbets;
    }

    public boolean isAppVbetsSupportiveStatus() {
        return this.appVbetsSupportiveStatus;
    }
}
