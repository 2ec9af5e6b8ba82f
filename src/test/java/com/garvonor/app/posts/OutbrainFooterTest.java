/*
 * Checks the recommendations footer of PostContentFragment. One test opens the first post through
 * ArticlesFragmentTest, waits for the footer's fragment to load, and then calls onReachedBottom
 * and onScrolledUp. The other test builds a page from a hand-written article in an unsupported
 * locale. A class-wide LocalServerRule serves both tests. idle advances the main looper by a
 * second after each step, so animations and posted work finish before the views are checked.
 */
package com.garvonor.app.posts;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import com.garvonor.app.ArticlesFragmentTest;
import com.garvonor.data.model.Article;
import com.garvonor.data.model.dataItems.ArticleDataItem;
import com.garvonor.realmad.R;
import com.garvonor.stubserver.LocalServerRule;
import com.google.gson.Gson;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class OutbrainFooterTest {
    @ClassRule
    public static final LocalServerRule server = new LocalServerRule();

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private PostContentFragment open(String locale) throws Exception {
        // The app is started before the fragment is created, and the article's URL points at this
        // rule's server port.
        LocalServerRule.startApp();
        Article article = new Gson().fromJson("{\"id\":\"9\",\"title\":\"Derby\",\"locale\":\"" + locale + "\",\"article_url\":\"http://127.0.0.1:" + server.getPort() + "/posts/9\"}", Article.class);
        PostContentFragment page = PostContentFragment.newInstance(PostContentFragment.toArguments(new ArticleDataItem(article), Collections.emptyList()));
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        return page;
    }

    @Test
    public void atTheBottomTheFooterShowsTheRecommendationsAndTheReadMoreLineToggles() throws Exception {
        final PostContentFragment page = ArticlesFragmentTest.openFirstPost();
        // The footer is only driven once its fragment reports loaded.
        LocalServerRule.await(() -> page.outbrainController.outbrainFragment.isLoaded());
        page.onReachedBottom();
        idle();
        View view = page.getView();
        View container = view.findViewById(R.id.outbrain_fragment_container);
        assertEquals(View.VISIBLE, view.findViewById(R.id.outbrain_layout).getVisibility());
        assertEquals(View.VISIBLE, container.getVisibility());
        // After the bottom is reached, the footer, its container and four items in outbrain_items
        // must all be shown.
        assertEquals(4, ((ViewGroup) view.findViewById(R.id.outbrain_items)).getChildCount());
        // Each click on readmore_line flips the container: the first click makes it GONE and the
        // second makes it VISIBLE again.
        view.findViewById(R.id.readmore_line).performClick();
        idle();
        assertEquals(View.GONE, container.getVisibility());
        view.findViewById(R.id.readmore_line).performClick();
        idle();
        assertEquals(View.VISIBLE, container.getVisibility());
        page.onScrolledUp();
        idle();
        // Scrolling up hides the footer as INVISIBLE, not GONE. After the second of idling,
        // animating must be false.
        assertEquals(View.INVISIBLE, view.findViewById(R.id.outbrain_layout).getVisibility());
        assertFalse(page.outbrainController.animating);
    }

    @Test
    public void anUnsupportedLanguageGetsNoFooter() throws Exception {
        PostContentFragment page = open("pt");
        // With locale "pt" no footer fragment is created at all, and reaching the bottom leaves
        // the layout INVISIBLE.
        assertNull(page.outbrainController.outbrainFragment);
        page.onReachedBottom();
        assertEquals(View.INVISIBLE, page.getView().findViewById(R.id.outbrain_layout).getVisibility());
    }
}
