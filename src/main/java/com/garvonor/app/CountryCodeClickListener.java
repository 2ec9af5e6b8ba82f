/*
 * Opens a text-entry dialog for a country code. Only its Done button hands the typed text to
 * CountryCodeSaveListener; backing out of the dialog saves nothing.
 */
package com.garvonor.app;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

class CountryCodeClickListener implements View.OnClickListener {
    final SessionFragment fragment;

    CountryCodeClickListener(SessionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {

        AlertDialog.Builder alert = new AlertDialog.Builder(fragment.getActivity());

        alert.setTitle("Enter country code");
        alert.setMessage("Must be 2 letters code, more or less will give real users code.\nRestart App once finnished.");

        // Set an EditText view to get user input
        EditText input = new EditText(fragment.getActivity());
        // Match-parent params let the input stretch across the dialog's content area.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        input.setLayoutParams(lp);
        alert.setView(input);

        // The save listener keeps this listener and the input view, and reads the text only when
        // Done is pressed.
        alert.setPositiveButton("Done", new CountryCodeSaveListener(this, input));

        alert.show();
    }
}
