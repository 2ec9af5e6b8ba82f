/*
 * Handles predictions on match rows: showing vote buttons or the saved vote, sending a vote and
 * fetching the vote distribution in the background, and drawing that distribution as percentages.
 * The user's votes sit in a Hashtable from AppPreferences keyed by match id, which each
 * PredictionState reads and undoPrediction writes back. Two static fields are shared by every row:
 * votingEnabled gates the vote buttons and is set true again when any VoteTask finishes, and
 * voteStates holds the progress of votes per match id.
 */
package com.garvonor.app.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.garvonor.app.Analytics;
import com.garvonor.app.AppPreferences;
import com.garvonor.app.Application;
import com.garvonor.app.common.AppInfo;
import com.garvonor.realmad.R;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

/**
 * Match predictions: the vote buttons of a match row, the user's saved votes (AppPreferences'
 * user bets), sending a vote to the counter server and showing the vote distribution it returns.
 */
public class PredictionHelper {
    /**
     * Read only when buttons are shown, so a row shown while it is false keeps disabled buttons
     * until shown again.
     */
    public static boolean votingEnabled = true;
    /**
     * Keyed by match id; undo removes an entry and a finished task marks its entry done.
     */
    public static Map<Integer, VoteState> voteStates = new HashMap<Integer, VoteState>();

    static void setTeamView(TextView view, String name, String nick) {
        // A non-empty nickname wins; a null or empty one falls back to name.
        view.setText(nick != null && nick.length() > 0 ? nick : name);
    }

    static void initVoteButtons(MatchItem.BettingMatchViewHolder holder, PredictionState state) {
        // Each listener gets the button's current text as its choice, so the label shown is the
        // value recorded.
        holder.homeVoteButton.setOnClickListener(new PredictionVoteClickListener(state, holder.homeVoteButton.getText().toString(), holder));
        holder.drawVoteButton.setOnClickListener(new PredictionVoteClickListener(state, holder.drawVoteButton.getText().toString(), holder));
        holder.awayVoteButton.setOnClickListener(new PredictionVoteClickListener(state, holder.awayVoteButton.getText().toString(), holder));
        holder.undoButton.setOnClickListener(new PredictionUndoClickListener(state, holder));
        holder.voteButton.setOnClickListener(new PredictionRefreshClickListener(state, holder.itemView, null));
        // Every row starts in the button state; showing a saved vote takes a call to
        // updateVoteView.
        showVoteButtons(holder, state);
    }

    static void setBackgroundDrawable(Drawable drawable, View view) {
        AppInfo.setBackground(view, drawable);
    }

    static void bindPredictionView(MatchItem.BettingMatchViewHolder holder, View rowView, Context context) {
        // Hides result and stats, leaving the vote layouts as they were.
        holder.resultLayout.setVisibility(View.GONE);
        holder.statsLayout.setVisibility(View.GONE);
    }

    static void showVoteButtons(MatchItem.BettingMatchViewHolder holder, PredictionState state) {
        setVoteViews(holder, View.VISIBLE, View.GONE);
        holder.predictionText.setVisibility(View.GONE);
        holder.statsLayout.setVisibility(View.GONE);
        holder.homeVoteButton.setEnabled(votingEnabled);
        holder.drawVoteButton.setEnabled(votingEnabled);
        holder.awayVoteButton.setEnabled(votingEnabled);
    }

    /** Shows the saved vote in place of the buttons, with the distribution once it is known. */
    static void updateVoteView(MatchItem.BettingMatchViewHolder holder, PredictionState state, boolean justVoted) {
        setVoteViews(holder, View.GONE, View.VISIBLE);
        holder.predictionText.setVisibility(View.VISIBLE);
        // Shows this match's stored choice, or empty text if there is none.
        holder.votedLabel.setText(state.getPredictions().get(state.getMatchId()));
        // Uses the distribution last cached in preferences, not the network; a match never fetched
        // gives null, and bindStats then hides the stats.
        Hashtable<String, Integer> counts = AppPreferences.getInstance(state.context).getMatchesBettingFtb90().get(state.getMatchId());
        bindStats(holder.statsLayout, counts);
    }

    private static void setVoteViews(MatchItem.BettingMatchViewHolder holder, int buttons, int result) {
        holder.homeVoteLayout.setVisibility(buttons);
        holder.drawVoteLayout.setVisibility(buttons);
        holder.awayVoteLayout.setVisibility(buttons);
        holder.resultLayout.setVisibility(result);
    }

    /** One line per choice with its share of all votes, e.g. "1: 60%". */
    public static void bindStats(LinearLayout statsLayout, Hashtable<String, Integer> counts) {
        // Old lines are cleared first, so a second call redraws instead of appending.
        statsLayout.removeAllViews();
        int total = 0;
        // A null table counts as empty, so the total is zero.
        for (Integer count : counts != null ? counts.values() : new Hashtable<String, Integer>().values()) {
            total += count;
        }
        statsLayout.setVisibility(total > 0 ? View.VISIBLE : View.GONE);
        // Lines always run 1, X, 2; with a zero total none are added, which also keeps the
        // division below from dividing by zero.
        for (String choice : total > 0 ? new String[]{"1", "X", "2"} : new String[0]) {
            TextView text = new TextView(statsLayout.getContext());
            // Integer division rounds down: counts 3, 1 and 1 give 60%, 20% and 20%, while 1, 1
            // and 1 give 33% each; a choice missing from the table shows 0%.
            text.setText(choice + ": " + (counts.containsKey(choice) ? counts.get(choice) * 100 / total : 0) + "%");
            statsLayout.addView(text);
        }
    }

    static void refresh(Context context, int matchId, View rowView, ListView listView) {
        // Fetch only, no vote sent; the match id is the single param, and a given list view
        // becomes the target to redraw, else the row's stats are filled.
        new VoteTask(AppPreferences.getInstance(context), listView != null ? listView : rowView, matchId, false).execute(Integer.toString(matchId));
    }

    static void undoPrediction(PredictionState state) {
        AppPreferences prefs = AppPreferences.getInstance(state.context);
        // Removes the vote from the state's table, then writes that table to preferences and
        // persists it.
        state.getPredictions().remove(state.getMatchId());
        prefs.setFtb90UserBets(state.getPredictions());
        prefs.persistAll();
        state.setPrediction(null);
        // With the entry gone, a task still running for this match finds no state to mark.
        voteStates.remove(state.getMatchId());
        trackAction(state, "undo");
    }

    static void trackAction(PredictionState state, String action) {
        // Source "Feed", section "Home" and match 12 give category "Predictions - Feed" and label
        // "Home 12"; an unset source or section shows as "null".
        Analytics.getInstance().trackEvent(state.context, "Predictions - " + state.source, action, state.section + " " + state.getMatchId());
    }

    /** The progress of one vote: set when it is sent, done when the distribution is back. */
    public static class VoteState {
        boolean done;
        /**
         * Stays null when the fetch failed, even once done is true.
         */
        Hashtable<String, Integer> result;
    }

    /**
     * Sends a vote (params: match id, choice) when asked, then loads the match's vote distribution,
     * saves it and shows it on the target: a match row's View, a predictions row's holder, or a list
     * that is redrawn.
     */
    public static class VoteTask extends AsyncTask<String, Void, Hashtable<String, Integer>> {
        final AppPreferences prefs;
        final Object target;
        final int matchId;
        final boolean sendVote;

        public VoteTask(AppPreferences prefs, Object target, int matchId, boolean sendVote) {
            this.prefs = prefs;
            this.target = target;
            this.matchId = matchId;
            this.sendVote = sendVote;
        }

        @Override
        protected Hashtable<String, Integer> doInBackground(String... params) {
            // Only a sending task reads params[1], the choice; a refresh passes the match id
            // alone.
            if (sendVote) {
                Application.getClient().postVbet(params[0], params[1]);
            }
            // Any failure while fetching or saving returns null, and onPostExecute treats that as
            // no result.
            try {
                Hashtable<String, Integer> counts = Application.getClient().getVbetsDistribution(params[0]);
                // Cached by match id before returning; updateVoteView reads the distribution from
                // there.
                prefs.putMatchBetting(counts, matchId);
                prefs.persistAll();
                return counts;
            } catch (Exception e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(Hashtable<String, Integer> counts) {
            // Any finished task re-enables voting for every row, whether it succeeded or failed.
            votingEnabled = true;
            VoteState state = voteStates.get(matchId);
            if (state != null) {
                state.done = true;
                state.result = counts;
            }
            // The holder is tested first and ListView before View, because a ListView is also a
            // View and would otherwise get the row treatment.
            if (target instanceof com.garvonor.app.MatchPredictionsFragment.PredictionViewHolder && counts != null) {
                bindStats(((com.garvonor.app.MatchPredictionsFragment.PredictionViewHolder) target).statsLayout, counts);
            } else if (target instanceof ListView) {
                ((ListView) target).invalidateViews();
            } else if (target instanceof View && counts != null) {
                // The row must contain stats_layout, or findViewById returns null.
                bindStats((LinearLayout) ((View) target).findViewById(R.id.stats_layout), counts);
            }
        }
    }

    public static class PredictionState {
        final int matchId;
        final Context context;
        /**
         * The user's saved choices by match id, loaded from preferences when the state is built.
         */
        private final Hashtable<Integer, String> predictions;
        String prediction;
        /**
         * source and section are set through their setters and only feed trackAction.
         */
        String source;
        String section;

        public PredictionState(int matchId, String homeAbbrev, String awayAbbrev, String status, boolean votable, boolean isLive, Context context) {
            this.matchId = matchId;
            this.context = context;
            this.predictions = AppPreferences.getInstance(context).getFtb90UserBets();
            // Starts as this match's saved choice, or null when there is none.
            this.prediction = predictions.get(matchId);
        }

        public int getMatchId() {
            return matchId;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public void setSection(String section) {
            this.section = section;
        }

        public void setPrediction(String prediction) {
            this.prediction = prediction;
        }

        public Hashtable<Integer, String> getPredictions() {
            return predictions;
        }
    }
}
