package com.garvonor.app;

import android.view.View;

import com.garvonor.data.GarvonorClient;

/**
 * Lets the user carry on as a guest with the team already held by the GarvonorClient.
 */
class GuestLoginClickListener implements View.OnClickListener {
    final ConnectActivity activity;
    final GarvonorClient user;

    GuestLoginClickListener(ConnectActivity activity, GarvonorClient user) {
        this.activity = activity;
        this.user = user;
    }

    @Override
    public void onClick(View v) {
        // The app is entered before the event is logged. Building the label needs user.getTeam()
        // to be non-null.
        this.activity.continueToApp();
        Analytics.getInstance().trackEvent(this.activity, "Login", "User continue as guest with team", this.user.getTeam().getName());
    }
}
