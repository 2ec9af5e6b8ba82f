/*
 * Handles Facebook login failures for a FacebookLoginHelper. When the helper's showErrors flag is
 * set, it shows the error dialog, makes the login button visible again and records a failed-login
 * analytics event. When the flag is clear, the error is dropped.
 */
package com.garvonor.app.common;

import android.content.Context;
import android.view.View;

import com.facebook.FacebookException;
import com.facebook.widget.LoginButton;
import com.garvonor.app.Analytics;

final class LoginErrorListener
    implements LoginButton.OnErrorListener
{

    final FacebookLoginHelper helper;
    final Context context;
    final LoginButton button;

    public void onError(FacebookException exception)
    {
        if(helper.showErrors)
        {
            helper.showError(context, exception.getLocalizedMessage());
            button.setVisibility(View.VISIBLE);
            Analytics.getInstance().trackEvent(context, "Login" , "failure");
        }
    }

    LoginErrorListener(FacebookLoginHelper facebookloginhelper, Context context, LoginButton loginbutton)
    {
        helper = facebookloginhelper;
        this.context = context;
        button = loginbutton;
    }
}
