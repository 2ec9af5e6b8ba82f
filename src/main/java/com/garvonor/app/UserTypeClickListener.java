package com.garvonor.app;

import android.app.AlertDialog;
import android.view.View;

import com.garvonor.data.InterstitialAdManager;
import com.garvonor.realmad.R;

/**
 * Edits a bitmask of user types through a multi-choice dialog. selectedMask starts from the saved
 * user type each time the dialog opens and is written back only on OK.
 */
class UserTypeClickListener implements View.OnClickListener {
    final SessionFragment fragment;
    int selectedMask;
    
    UserTypeClickListener(SessionFragment fragment) {
        this.fragment = fragment;
        this.selectedMask = fragment.getAppPreferences().getUserType();
    }

    @Override
    public void onClick(View view) {
        selectedMask = fragment.getAppPreferences().getUserType();
        new AlertDialog.Builder(fragment.getHostContext())
               .setTitle("Select User Type")
               .setMultiChoiceItems(R.array.user_types, buildCheckedStates(), new UserTypeChoiceListener(this))
               .setPositiveButton("OK", new UserTypeSaveListener(this))
               .show();
    }

    private boolean[] buildCheckedStates() {
        // Sized from userTypeFlags, so item i of R.array.user_types must stand for
        // userTypeFlags[i].
        boolean[] checkedStates = new boolean[InterstitialAdManager.userTypeFlags.length]; // all false
        // Checkbox states come from the saved mask, not from selectedMask.
        int mask = fragment.getAppPreferences().getUserType();
        
        for (int i = 0; i < checkedStates.length; i++) {
            if (InterstitialAdManager.hasFlag(mask, InterstitialAdManager.userTypeFlags[i])) {
                checkedStates[i] = true;
            }
        }
        
        return checkedStates;
    }
}
