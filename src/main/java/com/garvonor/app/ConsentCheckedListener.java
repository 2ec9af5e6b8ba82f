/*
 * Copies the consent checkbox state into both the stored analytics preference and Application's
 * measuring switch, so the two always take the same checked value.
 */
package com.garvonor.app;

import android.widget.CompoundButton;

class ConsentCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final SessionFragment fragment;

    ConsentCheckedListener(SessionFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        AppPreferences.getInstance(fragment.getActivity()).setShouldSendDaltalixAnalytics(isChecked);
        Application.setMeasuring(isChecked);
    }
}
