/*
 * Dialog button handler that logs a Select Team event, labelled with the stored account JSON and
 * the team name, then opens TeamSelectFragment's switch dialog for that team.
 */
package com.garvonor.app;

import android.content.DialogInterface;

import com.garvonor.data.model.Team;

class TeamSelectClickListener implements DialogInterface.OnClickListener {
    final TeamSelectFragment owner;
    final Team team;

    TeamSelectClickListener(TeamSelectFragment owner, Team team) {
        this.owner = owner;
        this.team = team;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Analytics.getInstance().trackEvent(owner.getActivity(), "Select Team", "user selected unsupported team", owner.prefs.getAccountJson() + " - " + team.getName());
        TeamSelectFragment.openSwitchDialog(owner, team);
    }
}
