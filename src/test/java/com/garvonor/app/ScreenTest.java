/*
 * Base for screen tests that need a full start. Before each test a new user goes through StartFlow
 * to MainActivity, and subclasses then open fragments in it, click views to raise dialogs and
 * confirm them. Every helper idles the main looper after its click, so fragment transactions and
 * dialog callbacks have run before the caller asserts.
 */
package com.garvonor.app;

import static com.garvonor.stubserver.LocalServerRule.await;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;

import com.garvonor.stubserver.LocalServerRule;

import org.junit.After;
import org.junit.Before;
import org.robolectric.shadows.ShadowDialog;

/**
 * A new user's start reaches MainActivity; screens open from its menu's openFragment and close by
 * their close button; restart() is a new process started from the splash.
 */
public abstract class ScreenTest {
    MainActivity main;

    @Before
    public void startAsNewUser() throws Exception {
        main = new StartFlow().newUser();
    }

    @After
    public void settle() throws Exception {
        LocalServerRule.settle();
    }

    void restart() throws Exception {
        new StartFlow();
        // main is replaced, so assertions after a restart read the new activity's views and not
        // the old one's.
        main = StartFlow.nextActivity(StartFlow.start(SplashActivity.class, null), MainActivity.class);
    }

    <T extends BaseFragment> T open(T fragment) {
        main.openFragment(fragment, "screen");
        shadowOf(Looper.getMainLooper()).idle();
        return fragment;
    }

    static void close(BaseFragment fragment) {
        fragment.getView().findViewById(com.garvonor.realmad.R.id.close).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static AlertDialog clickForDialog(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog is the latest one Robolectric recorded, so this relies on the click having
        // opened a new dialog; otherwise an older one comes back.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Presses the positive button on whichever dialog was shown last, then idles so its handler
     * has run.
     */
    static void clickPositive() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static AppPreferences prefs() {
        return AppPreferences.getInstance(Application.getAppContext());
    }
}
