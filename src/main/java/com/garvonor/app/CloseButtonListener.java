/*
 * Close-button handler that forwards each click to the fragment's closeDialog, passing false as
 * isFromActionButton.
 */
package com.garvonor.app;

import android.view.View;

class CloseButtonListener implements View.OnClickListener {
    final BaseFragment owner;

    CloseButtonListener(BaseFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        this.owner.closeDialog(false);
    }
}
