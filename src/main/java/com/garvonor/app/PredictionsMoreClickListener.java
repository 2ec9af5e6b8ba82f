/*
 * Delegates clicks to the fragment's navigator, which is read at click time, so a navigator set
 * after construction is the one used.
 */
package com.garvonor.app;

import android.view.View;

class PredictionsMoreClickListener implements View.OnClickListener {
    final MatchPredictionsFragment fragment;

    PredictionsMoreClickListener(MatchPredictionsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.navigator.showMore();
    }
}
