/*
 * Whichever dialog button is pressed, hands its index and the permissions to the splash activity
 * and then continues the launch, in that order.
 */
package com.garvonor.app;

import android.content.DialogInterface;

class PermissionDialogListener implements DialogInterface.OnClickListener {
    final SplashActivity activity;
    final String[] permissions;

    PermissionDialogListener(SplashActivity activity, String[] permissions) {
        this.activity = activity;
        this.permissions = permissions;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.onPermissionChosen(permissions, which);
        activity.continueLaunch();
    }
}
