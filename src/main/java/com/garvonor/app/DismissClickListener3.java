package com.garvonor.app;

import android.content.DialogInterface;

/**
 * This button handler runs no code of its own when clicked.
 */
class DismissClickListener3 implements DialogInterface.OnClickListener {
    final TeamSelectFragment owner;

    DismissClickListener3(TeamSelectFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
