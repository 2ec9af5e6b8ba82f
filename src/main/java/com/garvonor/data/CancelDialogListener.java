/*
 * Cancels the debug status dialog when its OK button is pressed; showDebugStatus attaches it as
 * the negative button.
 */
package com.garvonor.data;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
    final InterstitialAdManager manager;

    CancelDialogListener(InterstitialAdManager manager) {
        this.manager = manager;
    }
    public void onClick(DialogInterface dialog, int id) {
	dialog.cancel();
    }
}
