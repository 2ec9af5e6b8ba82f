/*
 * Turns the index picked in a language list into a Locale on the fragment, using a ten-entry table
 * on phones and a four-entry table on tablets. When the chosen language differs from the code of
 * the fragment's current language info, it asks the user to confirm a restart: OK goes to
 * LanguageRestartListener and Cancel does nothing. The locale is written before that comparison
 * and is not undone on Cancel.
 */
package com.garvonor.app;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.garvonor.app.common.AppInfo;
import com.garvonor.realmad.R;

import java.util.Locale;

class LanguageDialogListener implements DialogInterface.OnClickListener {

    final SessionFragment fragment;

    LanguageDialogListener(SessionFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        applyLocale(which);
        // Reselecting the current language gives matching codes and shows no dialog; picking "de"
        // while the info code is "en" brings up the prompt.
        if (!fragment.locale.getLanguage().equals(fragment.getLanguageInfo().getCode())) {
            AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getHostContext());
            builder.setTitle(fragment.getString(R.string.alert));
            builder.setMessage(fragment.getString(R.string.app_will_now_restart));
            builder.setPositiveButton(fragment.getString(R.string.ok), new LanguageRestartListener(this));
            builder.setNegativeButton(fragment.getString(R.string.cancel), new LanguageCancelListener(this));
            builder.show();
        }
    }

    /**
     * Indexes must line up with the order of the list the dialog shows, and that order differs
     * between tablets and phones.
     */
    private void applyLocale(int which) {
        if (AppInfo.isTablet()) {
            applyShortLocale(which);
        }
        else {
            applyFullLocale(which);
        }
    }

    private void applyFullLocale(int which) {
        switch (which) {
        	case 0:
                fragment.locale = new Locale("en");
        	    break;
        	case 1:
                fragment.locale = new Locale("de");
        	    break;
        	case 2:
                fragment.locale = new Locale("es");
        	    break;
        	case 3:
                fragment.locale = new Locale("it");
        	    break;
        	case 4:
                fragment.locale = new Locale("fr");
        	    break;
        	case 5:
        	    fragment.locale = new Locale("pt");
        	    break;
            case 6:
                fragment.locale = new Locale("tr");
                break;
            case 7:
                fragment.locale = new Locale("in");
                break;
            case 8:
                fragment.locale = new Locale("vi");
                break;
            case 9:
                fragment.locale = new Locale("th");
                break;
        	// Any index outside 0–9 builds a Locale from the default locale's display language
        	// name, not from its language code.
        	default:
                fragment.locale = new Locale(Locale.getDefault().getDisplayLanguage());
        	    break;
        }
    }

    /**
     * The tablet list maps 0–3 to en, in, vi and th, the same codes as phone indexes 0, 7, 8 and
     * 9.
     */
    private void applyShortLocale(int which) {
        switch (which) {
            case 0:
                fragment.locale = new Locale("en");
                break;
            case 1:
                fragment.locale = new Locale("in");
                break;
            case 2:
                fragment.locale = new Locale("vi");
                break;
            case 3:
                fragment.locale = new Locale("th");
                break;
            default:
                fragment.locale = new Locale(Locale.getDefault().getDisplayLanguage());
                break;
        }
    }
}
