/*
 * Turns a clicked standings row into a LeagueTeamItem for the team at that position and appends it
 * to the fragment's adapter.
 */
package com.garvonor.app;

import android.view.View;
import android.widget.AdapterView;

import com.garvonor.data.model.LeagueTeamItem;

class TeamRankingClickListener implements AdapterView.OnItemClickListener {
    final LeagueTablesFragment fragment;

    TeamRankingClickListener(LeagueTablesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position indexes the league table's team list directly, so the rows must be in the same
        // order as getTeams().
        String teamId = fragment.leagueTable.getTeams().get(position).getTeamId();
        LeagueTeamItem item = new LeagueTeamItem(fragment.client.getTeamById(teamId));
        fragment.adapter.add(item);
    }
}
