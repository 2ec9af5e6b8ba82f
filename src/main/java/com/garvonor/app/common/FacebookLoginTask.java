/*
 * Runs one server login. onPreExecute swaps the login button for the masking view on the UI
 * thread, and doInBackground calls the client's login with the given login and token.
 * onPostExecute hides the masking view and then either reports the account or ends the Facebook
 * session.
 */
package com.garvonor.app.common;

import android.os.AsyncTask;
import android.view.View;

import com.crashlytics.android.Crashlytics;
import com.facebook.Session;
import com.garvonor.app.Analytics;
import com.garvonor.app.Application;
import com.garvonor.data.ApiException;
import com.garvonor.data.model.Account;

import java.io.IOException;

/**
 * Logs the Facebook user in to the app's server and hands the account to the helper's callback.
 * The login button is hidden and the masking view shown while it runs.
 */
class FacebookLoginTask extends AsyncTask<Void, Void, Account> {
    final LoginUserInfoListener parent;
    final String login;
    final String token;
    /**
     * Written by doInBackground on failure and read by onPostExecute for the error message.
     */
    private Exception error;

    FacebookLoginTask(LoginUserInfoListener parent, String login, String token) {
        this.parent = parent;
        this.login = login;
        this.token = token;
    }

    @Override
    protected void onPreExecute() {
        parent.loginButton.setVisibility(View.GONE);
        parent.view.setVisibility(View.VISIBLE);
    }

    @Override
    protected Account doInBackground(Void... params) {
        try {
            return Application.getClient().login(login, token);
        } catch (IOException | ApiException e) {
            // Failures are logged to Crashlytics and turned into a null account, which
            // onPostExecute treats as a failed login.
            Crashlytics.logException(e);
            error = e;
            return null;
        }
    }

    @Override
    protected void onPostExecute(Account account) {
        parent.view.setVisibility(View.GONE);
        if (account == null) {
            // The server refused the login: the Facebook session ends too, and the user stays logged out.
            Session.getActiveSession().closeAndClearTokenInformation();
            parent.loginButton.setVisibility(View.VISIBLE);
            // The error dialog shows only when the helper allows errors; the failure is tracked
            // either way.
            if (parent.helper.showErrors) {
                parent.helper.showError(parent.context, error.getMessage());
            }
            Analytics.getInstance().trackEvent(parent.context, "Login", "failure");
            return;
        }
        Analytics.getInstance().trackEvent(parent.context, "Login", "success");
        parent.helper.listener.onResult(account);
    }
}
