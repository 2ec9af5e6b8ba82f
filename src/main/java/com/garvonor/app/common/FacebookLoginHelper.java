/*
 * Connects a Facebook LoginButton to the app. bind asks for the email read permission and attaches
 * an error listener and a user-info listener, and each of them keeps a reference back to this
 * helper. The error listener reads showErrors and calls showError, so setShowErrors decides
 * whether a failed login appears as a dialog.
 */
package com.garvonor.app.common;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

import com.facebook.widget.LoginButton;
import com.garvonor.app.AppPreferences;
import com.garvonor.data.model.Account;
import com.garvonor.data.model.Team;
import com.garvonor.realmad.R;

import java.util.Arrays;

public class FacebookLoginHelper
{
    final AccountCallback listener;
    /**
     * Starts out false, so login errors stay silent until setShowErrors(true) is called.
     */
    boolean showErrors;
    public FacebookLoginHelper(AccountCallback profileChangedListener)
    {
        listener = profileChangedListener;
    }

    public void bind(Context context, LoginButton loginButton, Team team, View masked, boolean showFeedsOnLogin)
    {
        AppPreferences prefs;

        prefs = AppPreferences.getInstance(context);

        loginButton.setReadPermissions(Arrays.asList(new String[] {
            "email"
        }));
        loginButton.setOnErrorListener(new LoginErrorListener(this, context, loginButton));
        loginButton.setUserInfoChangedCallback(new LoginUserInfoListener(this, prefs, masked, loginButton, context, team, showFeedsOnLogin));
    }

    public void setShowErrors(boolean showErrors)
    {
        this.showErrors = showErrors;
    }

    final void showError(Context context, String error)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.facebook_error_title);
        // The message is the localized error prefix, then a colon and a space, then the raw error
        // text.
        builder.setMessage((new StringBuilder())
            .append(context.getResources().getString(R.string.facebook_error_message))
            .append(": ")
            .append(error).toString());
        // A null listener means that pressing Close only dismisses the dialog.
        builder.setPositiveButton("Close", null);
        builder.create().show();

    }

    public static interface AccountCallback
    {

        public abstract void onResult(Account account);
    }

}
