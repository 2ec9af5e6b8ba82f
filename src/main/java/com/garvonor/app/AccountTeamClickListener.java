/*
 * Dialog button handler that, for the team of the account it was built with, starts the activity's
 * ConnectTask in the background and then calls continueToApp.
 */
package com.garvonor.app;

import android.content.DialogInterface;

import com.garvonor.data.model.Account;
import com.garvonor.data.model.Team;
import com.newrelic.agent.android.instrumentation.AsyncTaskInstrumentation;

class AccountTeamClickListener implements DialogInterface.OnClickListener {
    final ConnectActivity activity;
    final Account account;

    AccountTeamClickListener(ConnectActivity activity, Account account) {
        this.activity = activity;
        this.account = account;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ConnectActivity.ConnectTask task = this.activity.new ConnectTask();
        Team[] teams = {this.account.getTeam()};
        AsyncTaskInstrumentation.execute(task, teams);
        // This runs as soon as the task is queued, without waiting for the connection to finish.
        this.activity.continueToApp();
    }
}
