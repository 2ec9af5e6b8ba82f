/*
 * On click, undoes the owner's prediction through PredictionHelper, then shows the vote buttons
 * again on the holder captured when the listener was made.
 */
package com.garvonor.app.views;

import android.view.View;

final class PredictionUndoClickListener implements View.OnClickListener {
    @Override
    public void onClick(View view) {
        PredictionHelper.undoPrediction(this.owner);
        PredictionHelper.showVoteButtons(holder, this.owner);
    }

    final PredictionHelper.PredictionState owner;
    final MatchItem.BettingMatchViewHolder holder;

    PredictionUndoClickListener(PredictionHelper.PredictionState owner, MatchItem.BettingMatchViewHolder holder) {
        this.owner = owner;
        this.holder = holder;
    }
}
