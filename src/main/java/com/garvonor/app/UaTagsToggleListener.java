/*
 * Flips the host activity's show_ua_tags_button between VISIBLE and GONE; an INVISIBLE button
 * counts as hidden and becomes VISIBLE.
 */
package com.garvonor.app;

import android.view.View;
import android.widget.Button;

import com.garvonor.realmad.R;

class UaTagsToggleListener implements View.OnClickListener {

    final SessionFragment fragment;

    UaTagsToggleListener(SessionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // This id must resolve to a Button in the host activity's current layout.
        Button b = (Button) fragment.getActivity().findViewById(R.id.show_ua_tags_button);
        if (b.getVisibility() == View.VISIBLE) {
            b.setVisibility(View.GONE);
        } else {
            b.setVisibility(View.VISIBLE);
        }
    }

}
