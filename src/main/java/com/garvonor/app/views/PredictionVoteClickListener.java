package com.garvonor.app.views;

import android.view.View;

import com.garvonor.app.AppPreferences;
import com.garvonor.app.Application;
import com.garvonor.realmad.R;

/**
 * Records a vote. It saves the last bet, turns voting off for every row (the flag is static),
 * updates the state, tracks it, persists the whole predictions table and sends the vote; voting
 * is turned back on when the sent vote's result is back.
 */
final class PredictionVoteClickListener implements View.OnClickListener {
    @Override
    public void onClick(View view) {
        AppPreferences.getInstance(Application.getContext()).setUserLastBetMatchId(this.owner.getMatchId());
        AppPreferences.getInstance(Application.getContext()).setUserLastBetPrediction(prediction);
        PredictionHelper.votingEnabled = false;
        this.owner.setPrediction(prediction);
        PredictionHelper.trackAction(this.owner, "vote");
        // The vote is added to the map before the table is saved, so the stored copy includes it.
        this.owner.getPredictions().put(this.owner.getMatchId(), prediction);
        AppPreferences.getInstance(Application.getContext()).setFtb90UserBets(this.owner.getPredictions());
        AppPreferences.getInstance(Application.getContext()).persistAll();
        PredictionHelper.voteStates.put(this.owner.getMatchId(), new PredictionHelper.VoteState());
        new PredictionHelper.VoteTask(AppPreferences.getInstance(Application.getContext()), holder.itemView, this.owner.getMatchId(), true).execute(Integer.toString(this.owner.getMatchId()), prediction);
        PredictionHelper.updateVoteView(holder, this.owner, true);
        holder.predictionText.setText(Application.getContext().getResources().getString(R.string.your_prediction));


    }

    final PredictionHelper.PredictionState owner;
    final String prediction;
    final MatchItem.BettingMatchViewHolder holder;

    PredictionVoteClickListener(PredictionHelper.PredictionState owner, String prediction, MatchItem.BettingMatchViewHolder holder) {
        this.owner = owner;
        this.prediction = prediction;
        this.holder = holder;
    }
}
