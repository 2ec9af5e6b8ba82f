/*
 * Dialog button handler that starts the activity's ConnectTask in the background.
 */
package com.garvonor.app;

import android.content.DialogInterface;

import com.garvonor.data.GarvonorClient;
import com.garvonor.data.model.Team;
import com.newrelic.agent.android.instrumentation.AsyncTaskInstrumentation;

/**
 * Same as AccountTeamClickListener, except the team comes from the GarvonorClient and this listener
 * never calls continueToApp.
 */
class UserTeamClickListener implements DialogInterface.OnClickListener {
    final ConnectActivity activity;
    final GarvonorClient user;

    UserTeamClickListener(ConnectActivity activity, GarvonorClient user) {
        this.activity = activity;
        this.user = user;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ConnectActivity.ConnectTask task = this.activity.new ConnectTask();
        // The team is read from the client when the button is clicked, not when the listener is
        // built, so a team set on the client in between is the one used.
        Team[] teams = {this.user.getTeam()};
        AsyncTaskInstrumentation.execute(task, teams);
    }
}
