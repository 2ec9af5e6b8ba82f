/*
 * Flips the host activity's show_monetization_button between VISIBLE and GONE; a button that is
 * INVISIBLE counts as hidden and becomes VISIBLE.
 */
package com.garvonor.app;

import android.view.View;
import android.widget.Button;

import com.garvonor.realmad.R;

class MonetizationToggleListener implements View.OnClickListener {

    final SessionFragment fragment;

    MonetizationToggleListener(SessionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The view with this id must be a Button in the host activity's current layout.
        Button b = (Button) fragment.getActivity().findViewById(R.id.show_monetization_button);
        if (b.getVisibility() == View.VISIBLE) {
            b.setVisibility(View.GONE);
        } else {
            b.setVisibility(View.VISIBLE);
        }
    }

}
