/*
 * Builds the account screen. onCreateView gives each row or button a listener object that holds
 * this fragment. It sets the Facebook login button to start from this fragment and report to a
 * SessionStatusCallback. It then fills the login label and the consent box from the current state.
 * The language row opens a dialog whose choice goes to LanguageDialogListener. Login results
 * return through onActivityResult, and onPause writes all preferences. getLanguageInfo,
 * getHostContext and getAppPreferences are small package-level wrappers over the base fragment's
 * preferences and host activity.
 */
package com.garvonor.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.facebook.Session;
import com.facebook.widget.LoginButton;
import com.garvonor.app.common.AppInfo;
import com.garvonor.realmad.R;

import java.util.Locale;

/**
 * Account screen: app language, Facebook login, measurement consent and its privacy policy, and
 * the debug tools (country code, ad user type, monetization and UA tags buttons).
 */
public class SessionFragment extends BaseFragment implements View.OnClickListener {
    Locale locale;
    private TextView loginState;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        inflateView(inflater, container, R.layout.fragment_session, "Session");
        View root = getRootView();
        // Only the language part of the stored app language is kept, e.g. a stored "pt-BR" gives
        // the locale pt.
        locale = getLanguageInfo().locale;
        root.findViewById(R.id.language).setOnClickListener(this);
        loginState = (TextView) root.findViewById(R.id.login_state);
        LoginButton loginButton = (LoginButton) root.findViewById(R.id.login_button);
        // The button starts its login from this fragment, so the result arrives in this fragment's
        // onActivityResult below.
        loginButton.setFragment(this);
        loginButton.setSessionStatusCallback(new SessionStatusCallback(this));
        // Logged in only when an active session exists and is open. No session at all shows as
        // logged out.
        showLoginState(this, Session.getActiveSession() != null && Session.getActiveSession().isOpened());
        CompoundButton consent = (CompoundButton) root.findViewById(R.id.consent);
        // The box starts from the stored analytics preference. Its listener is attached
        // afterwards, so this initial setChecked fires no change.
        consent.setChecked(getAppPreferences().shouldSendDaltalixAnalytics());
        consent.setOnCheckedChangeListener(new ConsentCheckedListener(this));
        root.findViewById(R.id.privacy_policy).setOnClickListener(new PrivacyPolicyClickListener(this));
        root.findViewById(R.id.country_code).setOnClickListener(new CountryCodeClickListener(this));
        root.findViewById(R.id.user_type).setOnClickListener(new UserTypeClickListener(this));
        root.findViewById(R.id.monetization_toggle).setOnClickListener(new MonetizationToggleListener(this));
        root.findViewById(R.id.ua_tags_toggle).setOnClickListener(new UaTagsToggleListener(this));
        root.findViewById(R.id.close).setOnClickListener(new CloseButtonListener(this));
        return root;
    }

    /**
     * The language row: the list matches LanguageDialogListener's indexes.
     */
    @Override
    public void onClick(View view) {
        // The dialog uses the host activity's context. Tablets get the languages_tablet array and
        // phones get languages.
        new AlertDialog.Builder(getHostContext())
                .setItems(AppInfo.isTablet() ? R.array.languages_tablet : R.array.languages, new LanguageDialogListener(this))
                .show();
    }

    /**
     * The Facebook login the button started from this fragment ends here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // With no active session there is nothing to hand the result to, and it is dropped after
        // the base call.
        if (Session.getActiveSession() != null) {
            Session.getActiveSession().onActivityResult(getActivity(), requestCode, resultCode, data);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Runs whenever the screen leaves the foreground, whether or not anything changed.
        getAppPreferences().persistAll();
    }

    LanguageInfo getLanguageInfo() {
        getAppPreferences().getLanguage();
        // split keeps the text before the first dash, and a value without a dash is used whole:
        // "en" stays en and "pt-BR" becomes pt.
        return new LanguageInfo(new Locale(getAppPreferences().getAppLanguage().split("-")[0]));
    }

    Context getHostContext() {
        return getHostActivity();
    }

    AppPreferences getAppPreferences() {
        return getPrefs();
    }

    static void showLoginState(SessionFragment fragment, boolean isOpened) {
        // Static and given the fragment explicitly, so code outside an instance method can update
        // the label.
        fragment.loginState.setText(isOpened ? R.string.logged_in : R.string.logged_out);
    }

    /**
     * The app's language as a locale (pt-BR is pt, vi and in stay as Java names them).
     */
    static class LanguageInfo {
        private final Locale locale;

        LanguageInfo(Locale locale) {
            this.locale = locale;
        }

        String getCode() {
            // The locale is built from a language alone, so this returns just the language code
            // and never a region.
            return locale.getLanguage();
        }
    }
}
