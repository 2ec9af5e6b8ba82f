/*
 * Handles a vote button: logs the vote, submits it through the fragment, starts a background
 * VoteTask for the match, and records the button's label as the user's bet in persisted
 * preferences. The button's text is the vote value throughout and must be a String for the casts
 * to succeed.
 */
package com.garvonor.app;

import android.view.View;
import android.widget.Button;

import com.garvonor.app.views.PredictionHelper;
import com.garvonor.data.model.Match;
import com.newrelic.agent.android.instrumentation.AsyncTaskInstrumentation;

import java.util.Hashtable;

class VoteClickListener implements View.OnClickListener {
    final Button button;
    final MatchPredictionsFragment.PredictionViewHolder holder;
    final Match match;
    final MatchPredictionsFragment fragment;

    VoteClickListener(MatchPredictionsFragment fragment, MatchPredictionsFragment.PredictionViewHolder holder, Match match, Button button) {
        this.fragment = fragment;
        this.holder = holder;
        this.match = match;
        this.button = button;

    }

    @Override
    public void onClick(View v) {
        Analytics.getInstance().trackEvent(fragment.getActivity(), "prediction_tab", "vote");
        fragment.submitVote(holder, match, (String) button.getText(), false);

        // A fresh VoteState replaces any earlier entry for this match id and is in the map before
        // the task starts.
        PredictionHelper.voteStates.put(match.getMatchId(), new PredictionHelper.VoteState());
        PredictionHelper.VoteTask voteTask = new PredictionHelper.VoteTask(AppPreferences.getInstance(fragment.getActivity()), holder, match.getMatchId(), true);
        // Task parameters are the match id as a string followed by the vote label, so match 42
        // passes "42" first.
        String[] params = {Integer.toString(match.getMatchId()), (String) button.getText()};
        // Runs the task through New Relic's AsyncTaskInstrumentation wrapper rather than by
        // calling execute on it directly.
        AsyncTaskInstrumentation.execute(voteTask, params);

        // The label is stored as the bet under the match id, replacing any earlier pick, and the
        // table is written back and saved.
        Hashtable<Integer,String> UserBets = AppPreferences.getInstance(fragment.getActivity()).getFtb90UserBets();
        UserBets.put(match.getMatchId(), (String)button.getText());
        AppPreferences.getInstance(fragment.getActivity()).setFtb90UserBets(UserBets);
        AppPreferences.getInstance(fragment.getActivity()).persistAll();
    }
}
