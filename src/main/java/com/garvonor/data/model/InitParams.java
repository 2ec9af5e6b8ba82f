package com.garvonor.data.model;

import com.garvonor.app.AppPreferences;

import java.util.List;

/**
 * Remote configuration fetched at start (init_params). save hands it to the preferences that the
 * vbets calls, the country tiers and live predictions read.
 */
public class InitParams {

    private String vbetsApiPrefix;
    private List<String> firstTier;
    private List<String> secondTier;
    private int finalMinuteToBetOnLive;

    public void save(AppPreferences prefs) {
        prefs.setVbetsApiPrefix(vbetsApiPrefix);
        prefs.setFirstTier(firstTier);
        prefs.setSecondTier(secondTier);
        prefs.setFinalMinuteToBetOnLive(finalMinuteToBetOnLive);
        prefs.persistAll();
    }
}
