/*
 * Empty OK handler; the dialog's default dismissal on a button press is the only effect.
 */
package com.garvonor.app;

import android.content.DialogInterface;

class PrivacyPolicyOkListener implements DialogInterface.OnClickListener {
    final PrivacyPolicyClickListener parent;

    PrivacyPolicyOkListener(PrivacyPolicyClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {

    }
}
