/*
 * Gson model of the init_params answer. save copies every field into AppPreferences through one
 * setter each and calls persistAll once, at the end. A key missing from the JSON leaves the Java
 * default (null, false or 0), and save still writes that default over whatever was stored before.
 */
package com.garvonor.data.model;

import com.garvonor.app.AppPreferences;

import java.util.List;

/**
 * Remote configuration fetched at start (init_params). save hands it to the preferences that the
 * vbets calls, the country tiers, live predictions, the interstitials, the feed's sticky banner and
 * ad row, and the recommendations read.
 */
public class InitParams {

    private String vbetsApiPrefix;
    private List<String> firstTier;
    private List<String> secondTier;
    /**
     * The minute setting is handed to the preferences unchanged; a missing key arrives as 0.
     */
    private int finalMinuteToBetOnLive;
    /**
     * Each show flag in this group is paired with the tier list that follows it; both are passed
     * on separately, and nothing here combines them.
     */
    private boolean showSplashInterstitial;
    private List<String> splashInterstitialTiers;
    private boolean showPnInterstitial;
    private List<String> pnInterstitialTiers;
    private boolean showFeedInterstitial;
    private List<String> feedInterstitialTiers;
    private boolean showFeedStickyBanner;
    private List<String> feedStickyBannerTiers;
    private boolean adInFeed;
    private boolean enableOutbrainOnFeed;
    private boolean enableOutbrainOnPostPage;
    /**
     * Only this field is an array; the other lists are List<String>, and each is handed over as it
     * is.
     */
    private String[] obFeedLanguages;
    /**
     * Both Outbrain counts are plain ints that are stored as they are, without bounds checks; a
     * missing key gives 0.
     */
    private int postsBetweenOutbrain;
    private int firstObIndex;

    public void save(AppPreferences prefs) {
        prefs.setVbetsApiPrefix(vbetsApiPrefix);
        prefs.setFirstTier(firstTier);
        prefs.setSecondTier(secondTier);
        prefs.setFinalMinuteToBetOnLive(finalMinuteToBetOnLive);
        prefs.setShowSplashInterstitial(showSplashInterstitial);
        prefs.setSplashInterstitialTiers(splashInterstitialTiers);
        prefs.setShowPnInterstitial(showPnInterstitial);
        prefs.setPnInterstitialTiers(pnInterstitialTiers);
        prefs.setShowFeedInterstitial(showFeedInterstitial);
        prefs.setFeedInterstitialTiers(feedInterstitialTiers);
        prefs.setShouldShowFeedStickyBanner(showFeedStickyBanner);
        prefs.setFeedStickyBannerTiers(feedStickyBannerTiers);
        prefs.setAdInFeed(adInFeed);
        prefs.setEnableOutbrainOnFeed(enableOutbrainOnFeed);
        prefs.setEnableOutbrainOnPostPage(enableOutbrainOnPostPage);
        prefs.setObFeedLanguages(obFeedLanguages);
        prefs.setPostsBetweenOutbrain(postsBetweenOutbrain);
        prefs.setFirstObIndex(firstObIndex);
        // This runs after every setter, so all of the values above are passed before the single
        // persist.
        prefs.persistAll();
    }
}
