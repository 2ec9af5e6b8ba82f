/*
 * Negative-button handler for the unsupported-team warning; it holds its fragment, and a click
 * only lets the dialog close.
 */
package com.garvonor.app;

import android.content.DialogInterface;

/**
 * This button handler runs no code of its own when clicked.
 */
class UnsupportedTeamCancelListener implements DialogInterface.OnClickListener {
    final TeamSelectFragment owner;

    UnsupportedTeamCancelListener(TeamSelectFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
