/*
 * Drives the editorial screen of a running MainActivity against the local server and checks that
 * paging updates the section title and the arrow fades. The class rule starts the server once for
 * all tests. chooseTeam selects team "1" before each test so the activity starts with a team, and
 * settle waits out leftover work afterwards. The test opens the screen from the menu and waits for
 * three pages. It then moves once by an arrow click and once by selecting a pager item directly.
 */
package com.garvonor.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.garvonor.realmad.R;
import com.garvonor.stubserver.LocalServerRule;

import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class EditorialFragmentTest {
    @ClassRule
    public static final LocalServerRule server = new LocalServerRule();

    @After
    public void settle() throws Exception {
        LocalServerRule.settle();
    }

    @Before
    public void chooseTeam() throws Exception {
        Application.getClient().refreshLeagues();
        Application.getClient().selectTeam(Application.getClient().getTeamById("1"), false);
    }

    @Test
    public void aPageChangeMovesTheArrowsAndTheSection() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.open_editorial);
        shadowOf(Looper.getMainLooper()).idle();
        final EditorialFragment editorial = (EditorialFragment) main.getSupportFragmentManager().findFragmentByTag("editorial");
        // Pages arrive from the network off the main thread, so the test polls until all three
        // exist before it reads the title.
        LocalServerRule.await(() -> editorial.pageCount == 3);
        TextView section = (TextView) editorial.getView().findViewById(R.id.editorial_section);
        assertEquals("News", section.getText().toString());
        assertEquals(0f, editorial.leftArrow.getAlpha(), 0f);
        editorial.rightArrow.performClick();
        // Idling for a second lets the page change and its arrow fades finish, so the alpha values
        // read below are final.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, editorial.currentPage);
        assertEquals("Transfers", section.getText().toString());
        assertEquals(1f, editorial.leftArrow.getAlpha(), 0f);
        assertEquals(1f, editorial.rightArrow.getAlpha(), 0f);
        ((ViewPager) editorial.getView().findViewById(R.id.editorial_pager)).setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("Lists", section.getText().toString());
        assertEquals(0f, editorial.rightArrow.getAlpha(), 0f);
    }
}
