/*
 * Lists the latest prediction matches for the user's country code, with three vote buttons per
 * row. Rows are refilled by the DetailsScreen load/show cycle. Each row the adapter builds checks
 * the saved user bets, and if one exists it locks the buttons through submitVote and shows the
 * saved counts. The row, scroll and "more" listeners are handed this fragment directly.
 */
package com.garvonor.app;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.garvonor.data.FtbApiClient;
import com.garvonor.data.model.LeagueTeamItem;
import com.garvonor.data.model.Match;
import com.garvonor.data.model.Vbets;
import com.garvonor.realmad.R;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * The predictions tab: the latest prediction matches from the vbets server (its address is the vbets
 * prefix setting), each with home / draw / away votes; a vote is saved and sent, then the share of each
 * choice among all votes is shown. A match opens its details, "more" the matches screen.
 */
public class MatchPredictionsFragment extends DetailsScreen {
    /**
     * The two targets a row or the "more" button can lead to, both added on top of this screen
     * with MatchesFragment.open.
     */
    final Navigator navigator = new Navigator();
    boolean topEventPending = true;
    boolean endEventPending = true;
    private final List<Vbets.Vbet> vbets = new ArrayList<Vbets.Vbet>();
    private final BaseAdapter listAdapter = new PredictionsAdapter();

    /**
     * Holds one row's views. It is passed to submitVote and VoteClickListener, and it is public so
     * classes outside this one can read it.
     */
    public static class PredictionViewHolder {
        public View rowView;
        public TextView teams;
        public Button home;
        public Button draw;
        public Button away;
        public LinearLayout statsLayout;
    }

    class Navigator {
        void showMore() {
            MatchesFragment.open(getActivity(), new MatchesSortFragment(), "matches");
        }

        void openMatch(Match match) {
            MatchesFragment.open(getActivity(), MatchDetailsFragment.newInstance(match.getMatchId(), match.getUnixStartDate(), match.getHomeId(), match.getAwayId()), "match_details");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        inflateView(inflater, container, R.layout.match_predictions, "Predictions");
        ListView list = (ListView) getRootView().findViewById(R.id.predictions_list);
        list.setAdapter(listAdapter);
        list.setOnScrollListener(new PredictionsScrollListener(this));
        getRootView().findViewById(R.id.predictions_more).setOnClickListener(new PredictionsMoreClickListener(this));
        item = new LeagueTeamItem(Application.getClient().getLeagueInformation());
        getRootView().post(new StartLoadRunnable(this));
        return getRootView();
    }

    @Override
    Object load(String id, FtbApiClient.DataSource source) throws Exception {
        // The id parameter goes unused. The request is made per country code read from the
        // preferences.
        return Application.getClient().getLatestVbets(source, getPrefs().getCountryCode());
    }

    @Override
    @SuppressWarnings("unchecked")
    void show(Object result) {
        // Cleared before refilling so a reload replaces the rows. notifyDataSetChanged then
        // redraws the list from vbets.
        vbets.clear();
        vbets.addAll((List<Vbets.Vbet>) result);
        listAdapter.notifyDataSetChanged();
    }

    /**
     * Shows the chosen vote in place of the open buttons, with the distribution saved for the match (a
     * new vote's distribution arrives when PredictionHelper.VoteTask ends).
     */
    void submitVote(PredictionViewHolder holder, Match match, String prediction, boolean saved) {
        // Every button is disabled so no second vote can be made. Only the button whose text
        // equals prediction is selected, so prediction must match a button label exactly.
        for (Button button : new Button[]{holder.home, holder.draw, holder.away}) {
            button.setEnabled(false);
            button.setSelected(button.getText().toString().equals(prediction));
        }
        // Saved counts are keyed by match id. When saved is false or no counts exist yet, the
        // stats area is left untouched.
        Hashtable<String, Integer> counts = getPrefs().getMatchesBettingFtb90().get(match.getMatchId());
        if (saved && counts != null) com.garvonor.app.views.PredictionHelper.bindStats(holder.statsLayout, counts);
    }

    private class PredictionsAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return vbets.size();
        }

        @Override
        public Vbets.Vbet getItem(int position) {
            return vbets.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Vbets.Vbet vbet = getItem(position);
            Match match = vbet.getVbetMatch();
            // Every call inflates a new row and holder, so each row's listeners and vote state are
            // rebuilt from vbets and the saved bets.
            PredictionViewHolder holder = new PredictionViewHolder();
            holder.rowView = LayoutInflater.from(parent.getContext()).inflate(R.layout.prediction_row, parent, false);
            holder.teams = (TextView) holder.rowView.findViewById(R.id.prediction_teams);
            holder.home = (Button) holder.rowView.findViewById(R.id.vote_home);
            holder.draw = (Button) holder.rowView.findViewById(R.id.vote_draw);
            holder.away = (Button) holder.rowView.findViewById(R.id.vote_away);
            holder.statsLayout = (LinearLayout) holder.rowView.findViewById(R.id.stats_layout);
            holder.teams.setText(match.getHome() + " - " + match.getAway());
            holder.teams.setOnClickListener(new VbetMatchClickListener(MatchPredictionsFragment.this, vbet));
            for (Button button : new Button[]{holder.home, holder.draw, holder.away}) {
                button.setOnClickListener(new VoteClickListener(MatchPredictionsFragment.this, holder, match, button));
            }
            // A saved bet locks the row again every time it is drawn, so a vote stays visible
            // across scrolling and reloads.
            String saved = getPrefs().getFtb90UserBets().get(match.getMatchId());
            if (saved != null) submitVote(holder, match, saved, true);
            return holder.rowView;
        }
    }
}
