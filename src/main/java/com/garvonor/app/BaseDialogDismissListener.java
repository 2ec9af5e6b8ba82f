/*
 * Holds the dialog it dismisses. BaseDialogFragment attaches it to its cancel button, which closes
 * the dialog without calling the item listener.
 */
package com.garvonor.app;

import android.view.View;

class BaseDialogDismissListener implements View.OnClickListener {
    final BaseDialogFragment dialog;

    BaseDialogDismissListener(BaseDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // Closes the owning dialog fragment on any click of this view.
        dialog.dismiss();
    }
}
