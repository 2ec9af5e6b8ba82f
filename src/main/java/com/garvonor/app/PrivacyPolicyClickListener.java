/*
 * Shows a fixed German-language privacy notice in a dialog with a single OK button, logging a
 * side-screen section view before the dialog appears.
 */
package com.garvonor.app;

import android.app.AlertDialog;
import android.view.View;

import com.garvonor.realmad.R;

class PrivacyPolicyClickListener implements View.OnClickListener {
    final SessionFragment fragment;

    PrivacyPolicyClickListener(SessionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        AlertDialog.Builder alert = new AlertDialog.Builder(fragment.getActivity());

        // Title and message are hard-coded rather than string resources, so they stay German
        // whatever language the app uses.
        alert.setTitle("Datenschutzerklärung");
        alert.setMessage("Datenschutzerklärung\nzur Nutzung des skalierbaren zentralen Messverfahrens\n\nUnsere Applikation nutzt das \"Skalierbare Zentrale Messverfahren\" (SZM) der DaltaLix GmbH (http://www.daltalix.de) für die Ermittlung statistischer Kennwerte zur Nutzung unserer Angebote.\n\nDabei werden anonyme Messwerte erhoben. Die SZM-Reichweitenmessung verwendet zur Wiedererkennung von Geräten eindeutige Kennungen des Endgerätes, die ausschließlich anonym übermittelt werden. IP-Adressen werden nur in anonymer verarbeitet.\n\nWeitere Informationen zum SZM-Verfahren finden Sie auf der Webseite der DaltaLix GmbH (http://www.daltalix.de), die das ZSM-Verfahren betreibt, der Datenschutzseite der AGOF (http://www.agof.de/datenschutz) und der Datenschutzseite der IVW (http://www.ivw.eu).");

        // Only the OK label comes from resources; its listener does nothing, so pressing it just
        // closes the dialog.
        alert.setPositiveButton(fragment.getActivity().getString(R.string.ok), new PrivacyPolicyOkListener(this));
        Analytics.getInstance().trackSection(AnalyticsScreens.ContentSection.SIDE_SCREEN);
        alert.show();
    }
}
