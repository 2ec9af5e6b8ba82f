/*
 * Loads a list of matches through DetailsScreen and shows it with MatchAdapter. item decides which
 * list: onCreateView puts in the league item when forTeam gave none. The class also holds helpers
 * the other match screens use. open stacks a screen in fragment_container, allMatches flattens
 * days and groups into one list, and selectMatchRow ties a row's selected state to the static
 * MainActivity.selectedMatchId, which outlives this fragment.
 */
package com.garvonor.app;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.garvonor.data.FtbApiClient;
import com.garvonor.data.GarvonorClient;
import com.garvonor.data.model.LeagueTeamItem;
import com.garvonor.data.model.Match;
import com.garvonor.data.model.MatchesInformation;
import com.garvonor.realmad.R;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * A list of matches, each row with its date, teams and score; a tap opens the match's details and marks
 * the row as the selected match. Alone it lists the league's matches in date order; given a team (the
 * "By Team" list of MatchesSortFragment) it lists that team's matches.
 */
public class MatchesFragment extends DetailsScreen {

    interface MatchListener {
        void onMatchSelected(int matchId, int unixStartDate, int homeId, int awayId);
    }

    /** Opens the tapped match's details; taps while the last one is being opened are dropped. */
    MatchListener matchListener = new MatchListener() {
        @Override
        public void onMatchSelected(int matchId, int unixStartDate, int homeId, int awayId) {
            // Example: a second tap soon after the first returns here while isBusy is still true.
            // The flag is set before the details open, and the runnable is posted to run 500 ms
            // later.
            if (isBusy) return;
            isBusy = true;
            getRootView().postDelayed(new ResetFlagRunnable(MatchesFragment.this), 500);
            open(getActivity(), MatchDetailsFragment.newInstance(matchId, unixStartDate, homeId, awayId), "match_details");
        }
    };
    boolean isBusy;
    final List<Match> matches = new ArrayList<Match>();
    private View selectedRow;
    private final BaseAdapter listAdapter = new MatchAdapter();

    static class MatchViewHolder {
        View rowView;
        TextView date;
        TextView teams;
        TextView score;
    }

    /**
     * The team item is set before onCreateView runs, so that method keeps it instead of putting in
     * the league.
     */
    public static MatchesFragment forTeam(LeagueTeamItem team) {
        MatchesFragment fragment = new MatchesFragment();
        fragment.item = team;
        return fragment;
    }

    /** Shows a screen full size over the main screen's content, above the one it is opened from. */
    static void open(FragmentActivity activity, Fragment fragment, String tag) {
        // add keeps the screen already in fragment_container underneath, unlike the replace in
        // MainActivity.openFragment.
        activity.getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.slide_from_the_bottom, R.anim.slide_to_bottom)
                .add(R.id.fragment_container, fragment, tag).commit();
    }

    /**
     * Joins the groups' matches in group order. An empty group list gives an empty result.
     */
    static List<Match> allMatches(List<MatchesInformation.MatchDay.Matches> groups) {
        List<Match> all = new ArrayList<Match>();
        for (MatchesInformation.MatchDay.Matches group : groups) all.addAll(group.getMatches());
        return all;
    }

    /** The league's matches, day after day as the server orders them. */
    static List<Match> allMatches(MatchesInformation information) {
        List<Match> all = new ArrayList<Match>();
        for (MatchesInformation.MatchDay day : information.getMatchDays()) all.addAll(allMatches(day.getMatches()));
        return all;
    }

    /** Marks the tapped row and remembers its match until the matches screen is left. */
    static void selectMatchRow(MatchesFragment fragment, View rowView, Match match) {
        // Only one row stays selected, because the previous one is unselected first.
        if (fragment.selectedRow != null) fragment.selectedRow.setSelected(false);
        rowView.setSelected(true);
        fragment.selectedRow = rowView;
        // Stored as a string so getView can compare it with String.valueOf of each match id. "-1"
        // means none.
        MainActivity.selectedMatchId = String.valueOf(match.getMatchId());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        inflateView(inflater, container, R.layout.matches_list, "Matches");
        ((ListView) getRootView().findViewById(R.id.matches_list)).setAdapter(listAdapter);
        if (item == null) item = new LeagueTeamItem(Application.getClient().getLeagueInformation());
        getRootView().post(new StartLoadRunnable(this));
        return getRootView();
    }

    @Override
    Object load(String id, FtbApiClient.DataSource source) throws Exception {
        GarvonorClient client = Application.getClient();
        // For a team list, id is parsed as an int team id. A non-numeric id throws
        // NumberFormatException out of load.
        return item.isLeague() ? allMatches(client.getMatches(source)) : client.getTeamMatches(Integer.parseInt(id), source).getMatches();
    }

    @Override
    @SuppressWarnings("unchecked")
    void show(Object result) {
        matches.clear();
        matches.addAll((List<Match>) result);
        listAdapter.notifyDataSetChanged();
    }

    private class MatchAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return matches.size();
        }

        @Override
        public Match getItem(int position) {
            return matches.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Match match = getItem(position);
            MatchViewHolder holder = new MatchViewHolder();
            holder.rowView = LayoutInflater.from(parent.getContext()).inflate(R.layout.match_row, parent, false);
            holder.date = (TextView) holder.rowView.findViewById(R.id.match_date);
            holder.teams = (TextView) holder.rowView.findViewById(R.id.match_teams);
            holder.score = (TextView) holder.rowView.findViewById(R.id.match_score);
            // Seconds times 1000L gives milliseconds, shown as a medium date with a short time.
            holder.date.setText(DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(new Date(match.getUnixStartDate() * 1000L)));
            holder.teams.setText(match.getHome() + " - " + match.getAway());
            holder.score.setText(match.getScore());
            holder.rowView.setOnClickListener(new MatchClickListener(MatchesFragment.this, match, holder));
            // When rows are rebuilt, the row for the remembered match is selected again through
            // selectMatchRow, which also unselects the row marked before.
            if (String.valueOf(match.getMatchId()).equals(MainActivity.selectedMatchId)) selectMatchRow(MatchesFragment.this, holder.rowView, match);
            return holder.rowView;
        }
    }
}
