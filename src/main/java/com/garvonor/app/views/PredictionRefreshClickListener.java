/*
 * On click, refreshes the prediction for the owner's match through PredictionHelper.refresh. It
 * passes the owner's context along with the row view and list view captured when the listener was
 * made.
 */
package com.garvonor.app.views;

import android.view.View;
import android.widget.ListView;

final class PredictionRefreshClickListener implements View.OnClickListener {
    @Override
    public void onClick(View view) {

        PredictionHelper.refresh(this.owner.context, this.owner.getMatchId(), rowView, listView);
    }

    final PredictionHelper.PredictionState owner;
    final View rowView;
    final ListView listView;

    PredictionRefreshClickListener(PredictionHelper.PredictionState owner, View rowView, ListView listView) {
        this.owner = owner;
        this.rowView = rowView;
        this.listView = listView;
    }
}
