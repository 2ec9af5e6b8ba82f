package com.garvonor.app;

import static org.junit.Assert.*;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.ListView;

import com.garvonor.realmad.R;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class TeamSelectFragmentTest extends ScreenTest {
    @Test
    public void switchingToAnotherTeamChangesTheClientsTeam() throws Exception {
        prefs().setNotificationToken("{\"id\":\"1\",\"name\":\"Realmad\",\"league_id\":\"1\"}");
        prefs().setFanList("{\"id\":\"1\",\"name\":\"Primera League\"}");
        final ListView list = (ListView) show(new TeamSelectFragment()).getView().findViewById(R.id.team_list);
        await(new Callable<Boolean>() {
            public Boolean call() {
                return list.getCount() > 0;
            }
        });
        assertEquals("Barcelo", list.getItemAtPosition(1));
        list.performItemClick(null, 1, 1);
        // Barcelo is not the club the app is named after: first the unsupported-team warning, then the switch.
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(new Callable<Boolean>() {
            public Boolean call() {
                return Application.getClient().getTeam().getId().equals("2");
            }
        });
        restart();
        assertEquals("Barcelo", Application.getClient().getTeam().getName());
    }
}
