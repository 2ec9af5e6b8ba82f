package com.garvonor.app;

import android.support.v4.app.Fragment;

/**
 * The headless config and tag store. The data layer asks it for the language of the
 * notification settings, which is the app's language.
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
        return AppPreferences.getInstance(Application.getAppContext()).getLanguage2();
    }
}
