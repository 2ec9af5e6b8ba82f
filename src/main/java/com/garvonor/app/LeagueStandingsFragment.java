/*
 * Builds one flat row list from two client calls, the league tables and the knockout rounds, and
 * shows it in a PinnedSectionListView. load runs the calls and flattens their results, and show
 * swaps them into rows. StandingsAdapter picks a layout for each row by the row's class. A tap on
 * a table's header serializes the table to JSON for LeagueTablesFragment.
 */
package com.garvonor.app;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garvonor.app.common.PinnedSectionListView;
import com.garvonor.data.FtbApiClient;
import com.garvonor.data.model.Knockouts;
import com.garvonor.data.model.LeagueTeamItem;
import com.garvonor.data.model.LeaguesTables;
import com.garvonor.data.model.Match;
import com.garvonor.realmad.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Every league table, then every knockout round, in one list, each under its name; the name of the
 * section being scrolled stays pinned at the top. Tapping a table's name opens that table alone
 * (LeagueTablesFragment).
 */
public class LeagueStandingsFragment extends DetailsScreen {
    /** The rows: a LeagueTable starts a section of Rows, a Knockouts.Round a section of Matches. */
    private final List<Object> rows = new ArrayList<Object>();
    /**
     * Reads rows directly, so rows change only on the main thread followed by
     * notifyDataSetChanged, as show does.
     */
    private final StandingsAdapter listAdapter = new StandingsAdapter();

    /**
     * Fills the four columns of a table_row view. LeagueTablesFragment uses this for its rows too,
     * so both screens depend on that layout's ids.
     */
    static View bindRanking(View row, LeaguesTables.Row ranking) {
        ((TextView) row.findViewById(R.id.team_position)).setText(String.valueOf(ranking.getPosition()));
        ((TextView) row.findViewById(R.id.team_name)).setText(ranking.getName());
        ((TextView) row.findViewById(R.id.team_played)).setText(String.valueOf(ranking.getPlayed()));
        ((TextView) row.findViewById(R.id.team_points)).setText(String.valueOf(ranking.getPoints()));
        return row;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        inflateView(inflater, container, R.layout.league_standings, "Standings");
        PinnedSectionListView list = (PinnedSectionListView) getRootView().findViewById(R.id.standings_list);
        list.setAdapter(listAdapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only a table's header opens anything; team rows, round headers and matches
                // ignore taps.
                if (rows.get(position) instanceof LeaguesTables.LeagueTable) {
                    // The table goes to LeagueTablesFragment as JSON in its arguments, which it
                    // parses back on creation.
                    String json = getGson().toJson(rows.get(position), new LeagueTableFallbackTypeToken(LeagueStandingsFragment.this).getType());
                    MatchesFragment.open(getActivity(), LeagueTablesFragment.newInstance(json), "league_table");
                }
            }
        });
        item = new LeagueTeamItem(Application.getClient().getLeagueInformation());
        // Posted to the root view's queue, so it runs after onCreateView has returned the view.
        getRootView().post(new StartLoadRunnable(this));
        return getRootView();
    }

    @Override
    Object load(String id, FtbApiClient.DataSource source) throws Exception {
        // Each table is followed by its teams and each round by its matches, tables before rounds.
        // One table of 20 teams and one round of 4 matches give 1 + 20 + 1 + 4 = 26 rows.
        List<Object> loaded = new ArrayList<Object>();
        for (LeaguesTables.LeagueTable table : Application.getClient().getLeaguesTables(source).getTables()) {
            loaded.add(table);
            loaded.addAll(table.getTeams());
        }
        // A failure of either call throws out of load, so nothing from the other call is shown.
        for (Knockouts.Round round : Application.getClient().getKnockouts(source).getRounds()) {
            loaded.add(round);
            loaded.addAll(round.getMatches());
        }
        return loaded;
    }

    @Override
    @SuppressWarnings("unchecked")
    void show(Object result) {
        // Replaces rather than appends, so a second load does not duplicate sections.
        rows.clear();
        rows.addAll((List<Object>) result);
        listAdapter.notifyDataSetChanged();
    }

    private class StandingsAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionAdapter {
        @Override
        public int getCount() {
            return rows.size();
        }

        @Override
        public Object getItem(int position) {
            return rows.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            // Three types: 0 for a team's ranking, 1 for a table or round header, and 2 for a
            // match.
            return 3;
        }

        @Override
        public int getItemViewType(int position) {
            Object row = rows.get(position);
            // Anything that is neither a Row nor a Match counts as a header, type 1.
            return row instanceof LeaguesTables.Row ? 0 : row instanceof Match ? 2 : 1;
        }

        @Override
        public boolean isItemViewTypePinned(int viewType) {
            // Headers stay pinned at the top while their section scrolls.
            return viewType == 1;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Object row = rows.get(position);
            int type = getItemViewType(position);
            // convertView comes from the same view type, so a header reuses a section row and a
            // match reuses a simple row.
            if (type != 0) {
                TextView text = (TextView) (convertView != null ? convertView : LayoutInflater.from(parent.getContext()).inflate(type == 1 ? R.layout.matches_section_row : R.layout.matches_simple_row, parent, false));
                // A match reads home, score and away with spaces between them. Without a score, a
                // dash takes the score's place, as in "A - B".
                if (row instanceof Match) text.setText(((Match) row).getHome() + " " + (((Match) row).getScore() != null ? ((Match) row).getScore() : "-") + " " + ((Match) row).getAway());
                else text.setText(row instanceof Knockouts.Round ? ((Knockouts.Round) row).getName() : ((LeaguesTables.LeagueTable) row).getName());
                return text;
            }
            return bindRanking(convertView != null ? convertView : LayoutInflater.from(parent.getContext()).inflate(R.layout.table_row, parent, false), (LeaguesTables.Row) row);
        }
    }
}
