/*
 * Handles the user info fetched after a Facebook login. It stores the user id and the active
 * session's access token in preferences and persists them, then starts a FacebookLoginTask on the
 * thread pool with both values.
 */
package com.garvonor.app.common;

import android.content.Context;
import android.view.View;

import com.facebook.Session;
import com.facebook.model.GraphUser;
import com.facebook.widget.LoginButton;
import com.garvonor.app.AppPreferences;
import com.garvonor.data.model.Team;

class LoginUserInfoListener
    implements LoginButton.UserInfoChangedCallback
{

    final FacebookLoginHelper helper;
    final AppPreferences prefs;
    final View view;
    final LoginButton loginButton;
    final Context context;
    final Team team;
    final boolean refreshOnLogin;
    

    public void onUserInfoFetched(GraphUser uinfo)
    {
        // A null user leaves the stored id and token untouched and starts no task.
        if(uinfo != null)
        {
            String login = uinfo.getId();
            String token = Session.getActiveSession().getAccessToken();
            prefs.setFacebookId(login);
            prefs.setFacebookAccessToken(token);
            // The id and token are persisted before the task is created, so they are already saved
            // when it starts.
            prefs.persistAll();
            AsyncTaskCompat.execute(new FacebookLoginTask(this, login, token), new Void[0]);
        }
    }

    LoginUserInfoListener(FacebookLoginHelper facebookloginhelper, AppPreferences appprefs, View view, LoginButton loginbutton, Context context, Team team, boolean refreshOnLogin)
    {
        helper = facebookloginhelper;
        prefs = appprefs;
        this.view = view;
        loginButton = loginbutton;
        this.context = context;
        this.team = team;
        this.refreshOnLogin = refreshOnLogin;
    }
}
