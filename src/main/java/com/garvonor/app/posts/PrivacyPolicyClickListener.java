/*
 * Click listener that opens the privacy policy URL from a string resource with a view intent. The
 * owning fragment must be attached, since its activity supplies both the resources and the launch.
 */
package com.garvonor.app.posts;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.garvonor.realmad.R;

class PrivacyPolicyClickListener implements View.OnClickListener {
    final OutbrainFragment owner;

    PrivacyPolicyClickListener(OutbrainFragment outbrainFragment) {
        this.owner = outbrainFragment;
    }

    public void onClick(View v) {
        String url = this.owner.getActivity().getResources().getString(R.string.outbrain_privacy_policy_url);
        this.owner.getActivity().startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
    }
}
