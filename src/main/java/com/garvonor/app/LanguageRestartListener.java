package com.garvonor.app;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;

/**
 * OK button of the restart prompt: saves the picked language, shows the app's resources in it,
 * drops the fonts chosen for the old one and starts the app again from the splash.
 */
class LanguageRestartListener implements DialogInterface.OnClickListener {

    final LanguageDialogListener parentListener;

    LanguageRestartListener(LanguageDialogListener languageDialogListener) {
        parentListener = languageDialogListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        SessionFragment fragment = parentListener.fragment;
        Context context = fragment.getHostContext();
        AppPreferences prefs = fragment.getAppPreferences();
        prefs.setLanguage(fragment.locale.getLanguage());
        prefs.getLanguage2();
        prefs.persistAll();
        Resources resources = context.getApplicationContext().getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.locale = fragment.locale;
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        TypefaceManager.reset();
        context.startActivity(new Intent(context, SplashActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }
}
