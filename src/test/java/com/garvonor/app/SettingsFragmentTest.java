/*
 * Checks that changes on the settings screen survive restart(): push switches, news tag options,
 * quiet hours and the split between two match notification keys. openLoaded waits until the
 * settings controller has children in group 1. child builds a row view for a group and child
 * position so the test can click or read it. Each test changes a value, closes the screen,
 * restarts and opens settings again to read it back.
 */
package com.garvonor.app;

import static com.garvonor.stubserver.LocalServerRule.await;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TimePicker;

import com.garvonor.data.model.SettingsItem;
import com.garvonor.data.model.UANewsTag;
import com.garvonor.realmad.R;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest extends ScreenTest {
    /**
     * Group 1's children come from a load that is not done when the fragment opens, so tests that
     * touch them wait for it.
     */
    private SettingsFragment openLoaded() throws Exception {
        final SettingsFragment settings = open(new SettingsFragment());
        await(new Callable<Boolean>() {
            public Boolean call() {
                return settings.settingsController.getChildrenCount(1) > 0;
            }
        });
        return settings;
    }

    private static View child(SettingsFragment fragment, int group, int child) {
        // A null convertView forces a freshly built row that reflects the current state. The new
        // FrameLayout serves only as the parent for inflation.
        return fragment.settingsController.getChildView(group, child, false, null, new FrameLayout(fragment.getActivity()));
    }

    @Test
    public void aPushItemSwitchedOffStaysOffAfterARestart() throws Exception {
        SettingsFragment settings = openLoaded();
        // Clicking group 1, child 0 switches that push item off. Its neighbour at child 1 must
        // stay on after the restart.
        child(settings, 1, 0).performClick();
        close(settings);
        restart();
        settings = openLoaded();
        assertFalse(((CheckBox) child(settings, 1, 0)).isChecked());
        assertTrue(((CheckBox) child(settings, 1, 1)).isChecked());
    }

    @Test
    public void aChosenNewsTagOptionIsSaved() throws Exception {
        SettingsFragment settings = openLoaded();
        // Choosing option 1 in the dialog of group 0, child 1 sets that item to TOP_NEWS, while
        // child 0 keeps ALL.
        shadowOf(clickForDialog(child(settings, 0, 1))).clickOnItem(1);
        close(settings);
        restart();
        settings = openLoaded();
        assertEquals(UANewsTag.TOP_NEWS, ((SettingsItem) settings.settingsController.getChild(0, 1)).getUaNewsTag());
        assertEquals(UANewsTag.ALL, ((SettingsItem) settings.settingsController.getChild(0, 0)).getUaNewsTag());
    }

    @Test
    public void quietHoursAreSaved() throws Exception {
        SettingsFragment settings = open(new SettingsFragment());
        View root = settings.getView();
        root.findViewById(R.id.quiet_hours_enabled).performClick();
        ((TimePicker) root.findViewById(R.id.quiet_hours_start)).setCurrentHour(22);
        ((TimePicker) root.findViewById(R.id.quiet_hours_end)).setCurrentMinute(30);
        close(settings);
        restart();
        root = open(new SettingsFragment()).getView();
        assertTrue(((CheckBox) root.findViewById(R.id.quiet_hours_enabled)).isChecked());
        assertEquals(22, (int) ((TimePicker) root.findViewById(R.id.quiet_hours_start)).getCurrentHour());
        assertEquals(7, prefs().getSilentUntilHour());
        assertEquals(30, prefs().getSilentUntilMinute());
    }

    @Test
    public void matchNotificationsNoLongerShareTheLegacyKey() throws Exception {
        // The two keys are written with opposite values and persisted, so after the restart each
        // must be read from its own key.
        prefs().setMatchNotificationsOn(false);
        prefs().setMatchNotificationsLegacy(true);
        prefs().persistAll();
        restart();
        assertFalse(prefs().isMatchNotificationsOn());
        assertTrue(prefs().isMatchNotificationsLegacy());
    }
}
