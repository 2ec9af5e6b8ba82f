/*
 * Opens TeamSelectFragment through ScreenTest and picks the third team in its list. It confirms
 * the two dialogs that follow, then checks that the client's team, the feed's current page and,
 * after a restart, the main screen's title all follow the choice.
 */
package com.garvonor.app;

import static com.garvonor.stubserver.LocalServerRule.await;
import static org.junit.Assert.*;

import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.garvonor.realmad.R;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TeamSelectFragmentTest extends ScreenTest {
    @Test
    public void switchingToAnotherTeamChangesTheClientsTeam() throws Exception {
        final ListView list = (ListView) open(new TeamSelectFragment()).getView().findViewById(R.id.team_list);
        // The list fills only once its data has loaded, so await polls until it has more than two
        // rows and position 2 exists.
        await(new Callable<Boolean>() {
            public Boolean call() {
                return list.getCount() > 2;
            }
        });
        String chosen = (String) list.getItemAtPosition(2);
        // The chosen team must differ from the current one, or the checks below would pass without
        // any switch.
        assertNotEquals(chosen, Application.getClient().getTeam().getName());
        list.performItemClick(null, 2, 2);
        // Not the club the app is named after: first the unsupported-team warning, then the switch.
        clickPositive();
        clickPositive();
        // The screen's fragment, tagged "screen", is gone once the switch has finished, so the
        // checks wait for that.
        await(new Callable<Boolean>() {
            public Boolean call() {
                return main.getSupportFragmentManager().findFragmentByTag("screen") == null;
            }
        });
        assertEquals(chosen, Application.getClient().getTeam().getName());
        // The feed shows the new team's page at once.
        final ViewPager feeds = (ViewPager) main.findViewById(R.id.feed_pager);
        assertEquals(chosen, feeds.getAdapter().getPageTitle(feeds.getCurrentItem()));
        // After ScreenTest's restart the main screen is built again, and its title must still be
        // the chosen team.
        restart();
        assertEquals(chosen, main.getTitle().toString());
    }
}
