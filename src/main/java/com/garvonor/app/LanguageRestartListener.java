/*
 * Restarts the app in the language chosen in SessionFragment's dialog, reading the choice from the
 * fragment held by the parent listener.
 */
package com.garvonor.app;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

/**
 * OK button of the restart prompt: saves the picked language (the client's token, so the content
 * comes in it), drops the fonts chosen for the old one and starts the app again from the splash.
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
        // Saved and persisted before the restart, so the splash screen finds the new language.
        prefs.setLanguage(fragment.locale.getLanguage());
        prefs.getLanguage();
        prefs.persistAll();
        TypefaceManager.reset();
        // CLEAR_TASK drops every activity of the task and needs NEW_TASK with it, so the splash
        // becomes the task's only activity.
        context.startActivity(new Intent(context, SplashActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }
}
