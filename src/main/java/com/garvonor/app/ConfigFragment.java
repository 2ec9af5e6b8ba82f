/*
 * A singleton fragment that answers the app language from AppPreferences. It stores dismissed feed
 * keys as a JSON string list under customize_pn_dismissed in the "config" preferences file. Every
 * read decodes the whole list and every dismissal rewrites it.
 */
package com.garvonor.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.app.Fragment;

import com.google.gson.Gson;

import java.util.LinkedList;

/**
 * The headless config and tag store. The data layer asks it for the language of the
 * notification settings, which is the app's language. It keeps the feeds whose "customize
 * notifications" row was dismissed in its own shared preferences.
 */
public class ConfigFragment extends Fragment {

    private static ConfigFragment instance;

    public static ConfigFragment getInstance() {
        if (instance == null) {
            instance = new ConfigFragment();
        }
        return instance;
    }

    public String getLanguage() {
        return AppPreferences.getInstance(Application.getAppContext()).getLanguage();
    }

    public boolean shouldShowCustomizePn(String feedKey) {
        return !getDismissedFeeds().contains(feedKey);
    }

    public void setCustomizePnDismissed(String feedKey) {
        // A key is appended even when it is already present: with ["a"] stored, dismissing "a"
        // stores ["a","a"], and contains still finds it.
        LinkedList<String> dismissed = getDismissedFeeds();
        dismissed.add(feedKey);
        // apply writes to disk in the background, while the in-memory preferences are updated at
        // once.
        store().edit().putString("customize_pn_dismissed", new Gson().toJson(dismissed)).apply();
    }

    private LinkedList<String> getDismissedFeeds() {
        // A missing entry decodes from "[]" to an empty list, so every feed shows the row.
        return new Gson().fromJson(store().getString("customize_pn_dismissed", "[]"), new StringLinkedListTypeToken(this).getType());
    }

    private SharedPreferences store() {
        return Application.getAppContext().getSharedPreferences("config", Context.MODE_PRIVATE);
    }
}
