/*
 * Forwards every click on the view it is attached to straight to the activity's confirmSelection.
 */
package com.garvonor.app;

import android.view.View;

class ChooseTeamButtonListener implements View.OnClickListener {
    final ChooseTeamActivity activity;

    ChooseTeamButtonListener(ChooseTeamActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.confirmSelection();
    }
}
