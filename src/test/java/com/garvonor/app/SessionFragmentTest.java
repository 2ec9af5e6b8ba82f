/*
 * Checks the session screen on top of ScreenTest's new-user start. It covers the language choice
 * and the restart it causes, the Facebook login label, measurement consent, the country code and
 * user type mask, and the toggles for main screen buttons. Each test opens a SessionFragment and
 * acts through its dialogs or toggles. It then reads back saved preferences, often after restart()
 * so the values must survive a new start.
 */
package com.garvonor.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.Session;
import com.garvonor.realmad.R;
import com.garvonor.stubserver.LocalServerRule;

import de.daltalix.lib.IOLSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class SessionFragmentTest extends ScreenTest {
    @Test
    public void aChosenLanguageIsSavedAndTheAppRestartsIntoIt() throws Exception {
        // Item 1 of the language dialog is chosen and confirmed. The app then asks for
        // SplashActivity, which the test starts with that same intent.
        shadowOf(clickForDialog(open(new SessionFragment()).getView().findViewById(R.id.language))).clickOnItem(1);
        clickPositive();
        Intent next = StartFlow.next(main);
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        new StartFlow();
        main = StartFlow.nextActivity(StartFlow.start(SplashActivity.class, next), MainActivity.class);
        assertEquals("de", Application.getClient().getLanguage());
        // A new process that saves before it reads the language keeps it.
        LocalServerRule.newProcess();
        prefs().persistAll();
        LocalServerRule.newProcess();
        assertEquals("de", prefs().getLanguage());
    }

    @Test
    public void rePickingTheCurrentLanguageAsksNothing() throws Exception {
        prefs().setLanguage("pt");
        AlertDialog languages = clickForDialog(open(new SessionFragment()).getView().findViewById(R.id.language));
        // Item 5 stands for the saved "pt" here, so no confirmation dialog follows and the
        // language dialog stays the latest one.
        shadowOf(languages).clickOnItem(5);
        assertSame(languages, ShadowDialog.getLatestDialog());
    }

    @Test
    public void theLoginStateFollowsTheFacebookSession() throws Exception {
        TextView state = (TextView) open(new SessionFragment()).getView().findViewById(R.id.login_state);
        assertEquals(main.getString(R.string.logged_out), state.getText().toString());
        Session session = new Session(main);
        // Setting the active session and idling lets the fragment pick it up before it opens, so
        // the label follows the later state changes.
        Session.setActiveSession(session);
        shadowOf(Looper.getMainLooper()).idle();
        // A session opened from a token made on the spot counts as logged in; clearing its token
        // information switches the label back.
        session.open(AccessToken.createFromExistingAccessToken("token", null, null, null, null), null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(main.getString(R.string.logged_in), state.getText().toString());
        session.closeAndClearTokenInformation();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(main.getString(R.string.logged_out), state.getText().toString());
    }

    @Test
    public void toggledConsentStopsOrStartsTheMeasurementAtOnceAndIsSaved() throws Exception {
        SessionFragment session = open(new SessionFragment());
        View consent = session.getView().findViewById(R.id.consent);
        // A new user consents: the measurement sees the app in the foreground until the consent goes.
        assertFalse(measuredInBackground());
        consent.performClick();
        assertTrue(measuredInBackground());
        consent.performClick();
        assertFalse(measuredInBackground());
        // The third click leaves consent off, which must still hold after the restart.
        consent.performClick();
        close(session);
        restart();
        assertFalse(prefs().shouldSendDaltalixAnalytics());
    }

    /**
     * Reads the private static instance field of IOLSession by reflection, then the inBackground
     * boolean of that instance.
     */
    private static boolean measuredInBackground() throws Exception {
        Field instance = IOLSession.class.getDeclaredField("instance");
        Field background = IOLSession.class.getDeclaredField("inBackground");
        instance.setAccessible(true);
        background.setAccessible(true);
        return background.getBoolean(instance.get(null));
    }

    @Test
    public void theCountryCodeAndUserTypeAreSaved() throws Exception {
        // The saved mask starts as flags 1 and 16, which the dialog must show ticked.
        prefs().setUserType(1 | 16);
        View root = open(new SessionFragment()).getView();
        AlertDialog country = clickForDialog(root.findViewById(R.id.country_code));
        ((EditText) shadowOf(country).getView()).setText("de");
        clickPositive();
        // A dialog dismissed without OK leaves nothing behind for the next one.
        AlertDialog dismissed = clickForDialog(root.findViewById(R.id.user_type));
        // Ticking item 3 and dismissing without OK must not carry over into the next dialog's
        // ticks.
        shadowOf(dismissed).clickOnItem(3);
        dismissed.dismiss();
        AlertDialog types = clickForDialog(root.findViewById(R.id.user_type));
        // Regular (flag 0) is always ticked; Outbrain (1) and DFP light (16) come from the saved mask.
        ListView items = types.getListView();
        boolean[] ticked = new boolean[items.getCount()];
        for (int i = 0; i < ticked.length; i++) {
            ticked[i] = items.isItemChecked(i);
        }
        assertArrayEquals(new boolean[] {true, true, true, false, false, false, false}, ticked);
        // Starting from mask 17, these two clicks and OK give 16 | 128, that is 144. Item 1 is
        // untied from flag 1 and item 5 adds flag 128.
        shadowOf(types).clickOnItem(5);
        shadowOf(types).clickOnItem(1);
        clickPositive();
        restart();
        assertEquals("DE", prefs().getCountryCode());
        assertEquals(16 | 128, prefs().getUserType());
    }

    @Test
    public void theTogglesShowAndHideTheMainScreensButtons() throws Exception {
        View root = open(new SessionFragment()).getView();
        // The monetization toggle is flipped once, so its button ends visible. The UA tags toggle
        // is flipped twice, so its button ends gone.
        root.findViewById(R.id.monetization_toggle).performClick();
        root.findViewById(R.id.ua_tags_toggle).performClick();
        root.findViewById(R.id.ua_tags_toggle).performClick();
        assertEquals(View.VISIBLE, main.findViewById(R.id.show_monetization_button).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.show_ua_tags_button).getVisibility());
        // The monetization button tells each ad's gate, as init_params at the start set them.
        String status = shadowOf(clickForDialog(main.findViewById(R.id.show_monetization_button))).getMessage().toString();
        assertFalse(status, status.contains("init params = false"));
        assertTrue(status, status.contains("Should show sticky bottom banner in feed = true"));
    }
}
