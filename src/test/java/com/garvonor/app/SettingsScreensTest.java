package com.garvonor.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TimePicker;

import com.garvonor.data.model.UANewsTag;
import com.garvonor.realmad.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {
    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() throws Exception {
        restart();
        AppPreferences.getInstance(RuntimeEnvironment.getApplication()).setNotificationToken("{\"id\":\"1\",\"name\":\"Garvonor\"}");
    }

    /** Ends the activity (its screens persist on pause) and forgets the loaded preferences, as a new process would. */
    private void restart() throws Exception {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        java.lang.reflect.Field instance = AppPreferences.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        controller = null;
    }

    private <T extends Fragment> T show(T fragment) {
        if (controller == null) {
            controller = Robolectric.buildActivity(MainActivity.class).setup();
        }
        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    private static View child(SettingsFragment fragment, int group, int child) {
        return fragment.settingsController.getChildView(group, child, false, null, new FrameLayout(fragment.getActivity()));
    }

    private static AlertDialog clickAndGetDialog(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private AppPreferences prefs() {
        return AppPreferences.getInstance(RuntimeEnvironment.getApplication());
    }

    @Test
    public void aPushItemSwitchedOffStaysOffAfterARestart() throws Exception {
        child(show(new SettingsFragment()), 0, 1).performClick();
        restart();
        assertFalse(((CheckBox) child(show(new SettingsFragment()), 0, 1)).isChecked());
        assertTrue(((CheckBox) child(show(new SettingsFragment()), 0, 0)).isChecked());
    }

    @Test
    public void aChosenNewsTagOptionIsSaved() throws Exception {
        shadowOf(clickAndGetDialog(child(show(new SettingsFragment()), 0, 5))).clickOnItem(1);
        restart();
        assertEquals(UANewsTag.TOP_NEWS, show(new SettingsFragment()).settingsController.getChild(0, 5));
    }

    @Test
    public void quietHoursAreSaved() throws Exception {
        View root = show(new SettingsFragment()).getView();
        root.findViewById(R.id.quiet_hours_enabled).performClick();
        ((TimePicker) root.findViewById(R.id.quiet_hours_start)).setCurrentHour(22);
        ((TimePicker) root.findViewById(R.id.quiet_hours_end)).setCurrentMinute(30);
        restart();
        root = show(new SettingsFragment()).getView();
        assertTrue(((CheckBox) root.findViewById(R.id.quiet_hours_enabled)).isChecked());
        assertEquals(22, (int) ((TimePicker) root.findViewById(R.id.quiet_hours_start)).getCurrentHour());
        assertEquals(7, prefs().getSilentUntilHour());
        assertEquals(30, prefs().getSilentUntilMinute());
    }

    @Test
    public void aChosenLanguageIsSavedAndTheAppRestartsIntoIt() throws Exception {
        SessionFragment session = show(new SessionFragment());
        shadowOf(clickAndGetDialog(session.getView().findViewById(R.id.language))).clickOnItem(1);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(SplashActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        assertEquals("de", RuntimeEnvironment.getApplication().getResources().getConfiguration().locale.getLanguage());
        restart();
        assertEquals("de", prefs().getLanguage2());
    }

    @Test
    public void toggledConsentIsSaved() throws Exception {
        boolean before = prefs().shouldSendDaltalixAnalytics();
        show(new SessionFragment()).getView().findViewById(R.id.consent).performClick();
        restart();
        assertEquals(!before, prefs().shouldSendDaltalixAnalytics());
    }

    @Test
    public void theCountryCodeAndUserTypeAreSaved() throws Exception {
        prefs().setUserType(1 | 16);
        View root = show(new SessionFragment()).getView();
        AlertDialog country = clickAndGetDialog(root.findViewById(R.id.country_code));
        ((EditText) shadowOf(country).getView()).setText("de");
        country.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AlertDialog types = clickAndGetDialog(root.findViewById(R.id.user_type));
        // Regular (flag 0) is always ticked; Outbrain (1) and DFP light (16) come from the saved mask.
        assertArrayEquals(new boolean[] {true, true, true, false, false, false, false}, checkedItems(types));
        shadowOf(types).clickOnItem(5);
        shadowOf(types).clickOnItem(1);
        types.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        restart();
        assertEquals("DE", prefs().getCountryCode());
        assertEquals(16 | 128, prefs().getUserType());
    }

    private static boolean[] checkedItems(AlertDialog dialog) {
        boolean[] checked = new boolean[dialog.getListView().getCount()];
        for (int i = 0; i < checked.length; i++) {
            checked[i] = dialog.getListView().isItemChecked(i);
        }
        return checked;
    }

    @Test
    public void matchNotificationsNoLongerShareTheLegacyKey() throws Exception {
        prefs().setMatchNotificationsOn(false);
        prefs().setMatchNotificationsLegacy(true);
        prefs().persistAll();
        restart();
        assertFalse(prefs().isMatchNotificationsOn());
        assertTrue(prefs().isMatchNotificationsLegacy());
    }
}
