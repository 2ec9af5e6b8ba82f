/*
 * Cancelling the restart prompt does nothing here, so the locale already written to the fragment
 * stays set.
 */
package com.garvonor.app;

import android.content.DialogInterface;

class LanguageCancelListener implements DialogInterface.OnClickListener {

    final LanguageDialogListener parentListener;

    LanguageCancelListener(LanguageDialogListener languageDialogListener) {
        parentListener = languageDialogListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
