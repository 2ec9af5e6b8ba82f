/*
 * On OK, writes the parent's edited selectedMask as the user type and persists all preferences;
 * this is the only step that saves the dialog's edits.
 */
package com.garvonor.app;

import android.content.DialogInterface;

class UserTypeSaveListener implements DialogInterface.OnClickListener {
    final UserTypeClickListener parent;
    
    UserTypeSaveListener(UserTypeClickListener parent) {
        this.parent = parent;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        parent.fragment.getAppPreferences().setUserType(parent.selectedMask);
        parent.fragment.getAppPreferences().persistAll();
    }
}
