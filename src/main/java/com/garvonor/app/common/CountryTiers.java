/*
 * Decides from the user's country and the two tier lists in AppPreferences whether a tier-targeted
 * item shows. getUserCountry picks the country, and shouldShowByTier maps it to a tier string.
 */
package com.garvonor.app.common;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.garvonor.app.AppPreferences;
import com.garvonor.app.Application;

import java.util.List;
import java.util.Locale;

/**
 * Countries fall in tier "1" (first tier list), "2" (second tier list) or "3" (all others); an ad
 * shows where its tier list holds the user's tier.
 */
public class CountryTiers {

    /**
     * The country set in the debug screen, else the network's, else the locale's; upper case.
     */
    public static String getUserCountry(AppPreferences prefs) {
        String country = prefs.getCountryCode();
        if (country == null || country.length() == 0) {
            country = ((TelephonyManager) Application.getAppContext().getSystemService(Context.TELEPHONY_SERVICE)).getNetworkCountryIso();
        }
        if (country == null || country.length() == 0) {
            country = Locale.getDefault().getCountry();
        }
        // Upper-cased with Locale.US, so "es" becomes "ES" whatever the device language; tier
        // lists must hold upper-case codes to match.
        return country.toUpperCase(Locale.US);
    }

    public static boolean shouldShowByTier(AppPreferences prefs, List<String> tiers) {
        String country = getUserCountry(prefs);
        // A country in both lists counts as tier 1.
        String tier = prefs.getFirstTier().contains(country) ? "1" : prefs.getSecondTier().contains(country) ? "2" : "3";
        return tiers.contains(tier);
    }
}
