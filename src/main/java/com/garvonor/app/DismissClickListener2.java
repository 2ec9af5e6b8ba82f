package com.garvonor.app;

import android.view.View;

class DismissClickListener2 implements View.OnClickListener {
    final BaseDialogFragment dialog;

    DismissClickListener2(BaseDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // Closes the owning dialog fragment on any click of this view.
        dialog.dismiss();
    }
}
