/*
 * For one prediction row, logs an open_match event and then asks the fragment's navigator to open
 * that row's match, which was fixed when the listener was made.
 */
package com.garvonor.app;

import android.view.View;

import com.garvonor.data.model.Vbets;

class VbetMatchClickListener implements View.OnClickListener {
    final MatchPredictionsFragment fragment;
    final Vbets.Vbet vbet;

    VbetMatchClickListener(MatchPredictionsFragment fragment, Vbets.Vbet vbet) {
        this.fragment = fragment;
        this.vbet = vbet;
    }

    @Override
    public void onClick(View view) {
        Analytics.getInstance().trackEvent(fragment.getActivity(), "prediction_tab", "open_match");
        fragment.navigator.openMatch(vbet.getVbetMatch());
    }
}
