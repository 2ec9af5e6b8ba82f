/*
 * Saves the country code typed into the dialog to AppPreferences and persists it.
 */
package com.garvonor.app;

import android.content.DialogInterface;
import android.widget.EditText;

class CountryCodeSaveListener implements DialogInterface.OnClickListener {
    final CountryCodeClickListener parent;
    final EditText text;

    CountryCodeSaveListener(CountryCodeClickListener parent, EditText text) {
        this.parent = parent;
        this.text = text;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        String value = text.getText().toString();
        // Exactly two characters are stored upper-cased, so "de" becomes "DE"; any other length,
        // including empty or "usa", stores null.
        if (value.length() == 2) {
            AppPreferences.getInstance(parent.fragment.getActivity()).setCountryCode(value.toUpperCase());
        } else {
            AppPreferences.getInstance(parent.fragment.getActivity()).setCountryCode(null);
        }
        // Persists in either branch, so a null code is written too.
        AppPreferences.getInstance(parent.fragment.getActivity()).persistAll();
    }
}
