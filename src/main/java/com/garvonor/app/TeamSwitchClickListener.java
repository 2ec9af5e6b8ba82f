/*
 * Dialog button handler that runs the fragment's SwitchTeamTask with the team given at
 * construction as its only parameter; the task runs in the background, so onClick returns at once.
 */
package com.garvonor.app;

import android.content.DialogInterface;

import com.garvonor.data.model.Team;
import com.newrelic.agent.android.instrumentation.AsyncTaskInstrumentation;

class TeamSwitchClickListener implements DialogInterface.OnClickListener {
    final TeamSelectFragment owner;
    final Team team;

    TeamSwitchClickListener(TeamSelectFragment owner, Team team) {
        this.owner = owner;
        this.team = team;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        TeamSelectFragment.SwitchTeamTask task = owner.new SwitchTeamTask();
        Team[] teams = {team};
        AsyncTaskInstrumentation.execute(task, teams);
    }
}
