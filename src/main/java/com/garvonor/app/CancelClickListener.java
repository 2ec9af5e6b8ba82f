/*
 * Dialog click handler for a TeamSelectFragment; onClick does nothing beyond the dialog's own
 * button handling.
 */
package com.garvonor.app;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
    final TeamSelectFragment owner;

    CancelClickListener(TeamSelectFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
