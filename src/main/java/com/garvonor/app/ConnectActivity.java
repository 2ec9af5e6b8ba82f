/*
 * The login step after the team choice. onCreate wires the guest button and binds the Facebook
 * login button through FacebookLoginHelper, which reports the account to onResult. onResult either
 * asks the user to settle a team conflict or runs ConnectTask, and ConnectTask ends in
 * continueToApp, which enters the app and finishes this screen.
 */
package com.garvonor.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import com.crashlytics.android.Crashlytics;
import com.facebook.Session;
import com.facebook.widget.LoginButton;
import com.garvonor.app.common.AppInfo;
import com.garvonor.app.common.AsyncTaskCompat;
import com.garvonor.app.common.FacebookLoginHelper;
import com.garvonor.data.ApiException;
import com.garvonor.data.GarvonorClient;
import com.garvonor.data.model.Account;
import com.garvonor.data.model.Team;
import com.garvonor.realmad.R;


import java.io.IOException;

/**
 * After the team is chosen: log in with Facebook, or continue as a guest. When the account
 * follows another team than the one chosen, a dialog asks which one to keep.
 */
public class ConnectActivity extends Activity implements FacebookLoginHelper.AccountCallback {
    private GarvonorClient client;

    /**
     * Saves the team and registers it for the logged-in account on the server.
     */
    class ConnectTask extends AsyncTask<Team, Void, Void> {
        @Override
        protected Void doInBackground(Team... teams) {
            try {
                // Runs off the main thread with true as the second argument; a failure is logged
                // and the app is still entered.
                client.selectTeam(teams[0], true);
            } catch (IOException | ApiException e) {
                Crashlytics.logException(e);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // AccountTeamClickListener has already entered the app and finished this activity.
            if (!isFinishing()) {
                continueToApp();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_connect);
        AppInfo.prepare();
        TypefaceManager.getInstance(this).applyTypefaceToActivity(this);
        client = Application.getClient();
        findViewById(R.id.guest_button).setOnClickListener(new GuestLoginClickListener(this, client));
        FacebookLoginHelper loginHelper = new FacebookLoginHelper(this);
        loginHelper.setShowErrors(true);
        loginHelper.bind(this, (LoginButton) findViewById(R.id.facebook_login_button), client.getTeam(), findViewById(R.id.connect_progress), false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The Facebook session must receive the login activity's result to finish logging in; with
        // no active session the result is ignored.
        Session session = Session.getActiveSession();
        if (session != null) {
            session.onActivityResult(this, requestCode, resultCode, data);
        }
    }

    @Override
    public void onResult(Account account) {
        Team team = client.getTeam();
        Team accountTeam = account.getTeam();
        // A conflict exists only when the account has a team and its id differs; an account
        // without a team keeps the chosen one.
        if (accountTeam != null && !accountTeam.getId().equals(team.getId())) {
            // The dialog is not cancelable, so Back or a tap outside cannot close it; the user
            // must press one of the two buttons named after the teams.
            new AlertDialog.Builder(this).setTitle(R.string.team_conflict_title)
                    .setMessage(getString(R.string.team_conflict_message, accountTeam.getName(), team.getName()))
                    .setPositiveButton(accountTeam.getName(), new AccountTeamClickListener(this, account))
                    .setNegativeButton(team.getName(), new UserTeamClickListener(this, client))
                    .setCancelable(false).show();
        } else {
            AsyncTaskCompat.execute(new ConnectTask(), team);
        }
    }

    void continueToApp() {
        // Enters the app first, then finish removes this screen from the back stack.
        SplashActivity.enterApp(this);
        finish();
    }
}
