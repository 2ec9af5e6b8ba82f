/*
 * Sends one-shot analytics when the predictions list reaches its top or its end, clearing the
 * fragment's pending flag for each so each is reported once.
 */
package com.garvonor.app;

import android.widget.AbsListView;

class PredictionsScrollListener implements AbsListView.OnScrollListener {
    final MatchPredictionsFragment fragment;

    PredictionsScrollListener(MatchPredictionsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (fragment.topEventPending && firstVisibleItem == 0) {
            Analytics.getInstance().trackEvent(fragment.getActivity(), "prediction_tab", "log_in");
            fragment.topEventPending = false;
            reportScrollEvent("prediction_tab_top");
        } else if (fragment.endEventPending && (firstVisibleItem + visibleItemCount >= totalItemCount - 1)) {
            // Checked only when the top branch did not fire. One item of slack applies: with 20
            // items, first 15 and 5 visible gives 20 ≥ 19 and reports, while first 13 gives 18 and
            // does not.
            reportScrollEvent("prediction_tab_end");
            fragment.endEventPending = false;
        }
    }

    private void reportScrollEvent(final String category) {
        Analytics.getInstance();
        Analytics.setPageName("prediction tab");
        Analytics.getInstance().trackEvent(fragment.getActivity(), "Scroll", "Reached", category);
    }

}
