/*
 * Applies each checkbox toggle to the parent's selectedMask, setting or clearing the flag at the
 * same index in userTypeFlags; nothing is saved until OK.
 */
package com.garvonor.app;

import android.content.DialogInterface;

import com.garvonor.data.InterstitialAdManager;

class UserTypeChoiceListener implements DialogInterface.OnMultiChoiceClickListener {
    final UserTypeClickListener parent;
    
    UserTypeChoiceListener(UserTypeClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton, boolean isChecked) {
        if (isChecked) {
            // whichButton indexes userTypeFlags directly, so the list items and the flags must
            // share the same order.
            parent.selectedMask = InterstitialAdManager.setFlag(parent.selectedMask, InterstitialAdManager.userTypeFlags[whichButton]);
        }
        else {
            parent.selectedMask = InterstitialAdManager.clearFlag(parent.selectedMask, InterstitialAdManager.userTypeFlags[whichButton]);
        }
    }
}
