/*
 * Shows one league table with dividers over its header columns, and below it a list of followed
 * teams that is saved on every change. onCreateView shows any table passed as JSON at once, then a
 * posted load fetches all tables for the title's picker. show rebuilds the table list whenever a
 * table is given, loaded or picked.
 */
package com.garvonor.app;

import android.database.DataSetObserver;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.garvonor.data.FtbApiClient;
import com.garvonor.data.GarvonorClient;
import com.garvonor.data.model.LeagueTeamItem;
import com.garvonor.data.model.LeaguesTables;
import com.garvonor.realmad.R;

import java.util.List;

/**
 * One league table, its teams in the server's order (position, team, played, points), with column
 * dividers over the header; tapping a team follows it (the followed teams are listed below and saved).
 * Given no table it shows the table of the favourite team's league; its title picks another table.
 */
public class LeagueTablesFragment extends DetailsScreen implements SelectableListFragment.Target {
    /**
     * The shown table, set only by show; the picker finds it again by name.
     */
    LeaguesTables.LeagueTable leagueTable;
    /**
     * All tables, null until load has run, so title taps do nothing before then.
     */
    List<LeaguesTables.LeagueTable> tables;
    final GarvonorClient client = Application.getClient();
    ArrayAdapter<LeagueTeamItem> adapter;

    /**
     * The table is passed as JSON under "league_table", which onCreateView parses back.
     */
    static LeagueTablesFragment newInstance(String tableJson) {
        LeagueTablesFragment fragment = new LeagueTablesFragment();
        Bundle args = new Bundle();
        args.putString("league_table", tableJson);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        inflateView(inflater, container, R.layout.league_table, "Tables");
        View root = getRootView();
        // The played divider has two of eight weights to its right and the points divider one, so
        // on an 800-pixel header they stand at 600 and 700.
        new DividerLayoutHelper.LayoutMeasurer(new DividerLayoutHelper(), (LinearLayout) root.findViewById(R.id.table_header), root.findViewById(R.id.divider_played), root.findViewById(R.id.divider_points), 2, 1, 8, new boolean[]{true, true});
        root.findViewById(R.id.table_title).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (tables == null) return;
                String[] names = new String[tables.size()];
                int shown = 0;
                // The picker opens on the shown table, found by name; with no match it opens on
                // the first.
                for (int i = 0; i < names.length; i++) {
                    names[i] = tables.get(i).getName();
                    if (names[i].equals(leagueTable.getName())) shown = i;
                }
                MatchesFragment.open(getActivity(), SelectableListFragment.newInstance(LeagueTablesFragment.this, names, shown), "select_table");
            }
        });
        ListView table = (ListView) root.findViewById(R.id.table_list);
        table.setOnItemClickListener(new TeamRankingClickListener(this));
        // ArrayAdapter works on the list it is given, so whatever it adds or removes lands in
        // followed, which the observer then saves.
        final List<LeagueTeamItem> followed = getPrefs().getFollowedTeams();
        adapter = new ArrayAdapter<LeagueTeamItem>(getActivity(), R.layout.matches_simple_row, R.id.row_text, followed) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView row = (TextView) super.getView(position, convertView, parent).findViewById(R.id.row_text);
                // The team's name is set here instead of the item's toString.
                row.setText(getItem(position).getName());
                return row;
            }
        };
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                // Each change to the adapter's data saves the whole followed list and persists it.
                getPrefs().setFollowedTeams(followed);
                getPrefs().persistAll();
            }
        });
        ((ListView) root.findViewById(R.id.followed_list)).setAdapter(adapter);
        if (getArguments() != null) {
            // A given table shows at once, before the load below fills tables.
            show(getGson().fromJson(getArguments().getString("league_table"), new LeagueTableTypeToken(this).getType()));
        }
        item = new LeagueTeamItem(client.getLeagueInformation());
        root.post(new StartLoadRunnable(this));
        return root;
    }

    @Override
    Object load(String id, FtbApiClient.DataSource source) throws Exception {
        // tables is refreshed on every load, even when a table was given, so the picker has them
        // all.
        tables = client.getLeaguesTables(source).getTables();
        // A table given to show stays; the others are loaded for the table picker.
        if (leagueTable != null) return leagueTable;
        String teamId = client.getTeam().getId();
        // Otherwise the first table holding the favourite team is chosen, matched by team id; if
        // none has it, the first table is used.
        for (LeaguesTables.LeagueTable table : tables) {
            for (LeaguesTables.Row row : table.getTeams()) {
                if (row.getTeamId().equals(teamId)) return table;
            }
        }
        return tables.get(0);
    }

    @Override
    public void onItemChosen(int position) {
        // position indexes tables in the order the picker listed their names.
        show(tables.get(position));
    }

    @Override
    void show(Object result) {
        // Sets the shown table, its title and a new adapter each time, whose rows are bound by
        // LeagueStandingsFragment.bindRanking in the table's own order.
        leagueTable = (LeaguesTables.LeagueTable) result;
        ((TextView) getRootView().findViewById(R.id.table_title)).setText(leagueTable.getName());
        ((ListView) getRootView().findViewById(R.id.table_list)).setAdapter(new ArrayAdapter<LeaguesTables.Row>(getActivity(), R.layout.table_row, R.id.team_name, leagueTable.getTeams()) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                return LeagueStandingsFragment.bindRanking(super.getView(position, convertView, parent), getItem(position));
            }
        });
    }
}
