/*
 * Drives the app under Robolectric against a local stub server. openFirstSection starts the app,
 * selects team 1, opens the editorial from the main menu and waits for the first section's strip
 * and post; openFirstPost builds on it for other tests. The test checks that the strip and the
 * post agree, counts two reactions (one through an action dialog) and switches articles from the
 * strip.
 */
package com.garvonor.app;

import static com.garvonor.stubserver.LocalServerRule.await;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvonor.app.external.TwoWayView;
import com.garvonor.app.posts.PostContentFragment;
import com.garvonor.app.posts.PostPageFragment;
import com.garvonor.realmad.R;
import com.garvonor.stubserver.LocalServerRule;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The article strip and post pages of the editorial's first section, loaded from the local server. */
@RunWith(RobolectricTestRunner.class)
public class ArticlesFragmentTest {
    @ClassRule
    public static final LocalServerRule server = new LocalServerRule();

    @After
    public void settle() throws Exception {
        // @After runs even when a test fails, so settle is reached after every test.
        LocalServerRule.settle();
    }

    /**
     * Finds the page on screen: the pager child whose top equals the pager's vertical scroll
     * offset. Returns null when none matches, for example mid-scroll.
     */
    private static View page(ArticlesFragment articles) {
        PostPageFragment post = (PostPageFragment) articles.getChildFragmentManager().findFragmentById(R.id.articles_post);
        ViewGroup pager = (ViewGroup) post.getView().findViewById(R.id.viewpager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getTop() == pager.getScrollY()) {
                return pager.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * The running app with team 1: the main screen's action bar opens the sections, whose first
     * one shows its articles with the first open.
     */
    public static ArticlesFragment openFirstSection() throws Exception {
        LocalServerRule.startApp();
        Application.getClient().selectTeam(Application.getClient().getTeamById("1"), false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.open_editorial);
        // The menu click only posts the fragment transaction; idling the main looper runs it, so
        // the "editorial" tag can be found.
        shadowOf(Looper.getMainLooper()).idle();
        final EditorialFragment editorial = (EditorialFragment) main.getSupportFragmentManager().findFragmentByTag("editorial");
        // Pages load asynchronously, so the test waits for at least one before taking the first
        // child fragment.
        await(() -> editorial.pageCount > 0);
        final ArticlesFragment articles = (ArticlesFragment) editorial.getChildFragmentManager().getFragments().get(0);
        assertEquals("news", articles.getArguments().getString(ArticlesFragment.KEY_CATEGORY));
        final TwoWayView strip = (TwoWayView) articles.getView().findViewById(R.id.articles_strip);
        // The strip items and the post fragment arrive separately, so waiting for both means the
        // first article is open when the method returns.
        await(() -> strip.getChildCount() > 0 && articles.getChildFragmentManager().findFragmentById(R.id.articles_post) != null);
        return articles;
    }

    /** The content of the post open in the first section. */
    public static PostContentFragment openFirstPost() throws Exception {
        ArticlesFragment articles = openFirstSection();
        // Index 0 takes the first child of the post page's fragment manager as its content
        // fragment.
        return (PostContentFragment) ((PostPageFragment) articles.getChildFragmentManager().findFragmentById(R.id.articles_post)).getChildFragmentManager().getFragments().get(0);
    }

    @Test
    public void aCategoryShowsItsArticlesAndTheChosenOneWithItsReactionsCounted() throws Exception {
        final ArticlesFragment articles = openFirstSection();
        final TwoWayView strip = (TwoWayView) articles.getView().findViewById(R.id.articles_strip);
        String title = ((TextView) strip.getChildAt(0).findViewById(R.id.title)).getText().toString();
        assertEquals(title, ((TextView) page(articles).findViewById(R.id.post_title)).getText().toString());
        String url = shadowOf((android.webkit.WebView) page(articles).findViewById(R.id.post_web)).getLastLoadedUrl();
        // The web view must have loaded an article path from the stub server on its own port.
        assertTrue(url, url.startsWith("http://127.0.0.1:" + server.getPort() + "/articles/"));
        final ViewGroup reactions = (ViewGroup) page(articles).findViewById(R.id.post_reactions);
        assertEquals("Love 0", ((TextView) reactions.getChildAt(0)).getText().toString());
        reactions.getChildAt(0).performClick();
        // The count changes only after the server answers, so the test polls instead of asserting
        // at once.
        await(() -> ((TextView) reactions.getChildAt(0)).getText().toString().equals("Love 1"));
        reactions.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The second reaction first opens a dialog, found by tag "2" under the post page's first
        // child fragment; its action button completes the reaction.
        ActionDialogFragment again = (ActionDialogFragment) ((PostPageFragment) articles.getChildFragmentManager().findFragmentById(R.id.articles_post)).getChildFragmentManager().getFragments().get(0).getChildFragmentManager().findFragmentByTag("2");
        again.getView().findViewById(R.id.action_dialog_action).performClick();
        await(() -> ((TextView) reactions.getChildAt(1)).getText().toString().equals("Laugh 1"));
        strip.performItemClick(strip.getChildAt(1), 1, 0);
        // Idling for one second lets the delayed work from the item click run, so the page switch
        // happens before the assertions.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(((TextView) strip.getChildAt(1).findViewById(R.id.title)).getText().toString(), ((TextView) page(articles).findViewById(R.id.post_title)).getText().toString());
        // The newly selected item shows the orange highlight and the former one the top-list
        // highlight, checked through the drawables' resource ids.
        assertEquals(R.drawable.feed_item_highlight_top_orange, shadowOf(((ImageView) strip.getChildAt(1).findViewById(R.id.imageView1)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.feed_item_highlight_top_toplist, shadowOf(((ImageView) strip.getChildAt(0).findViewById(R.id.imageView1)).getDrawable()).getCreatedFromResId());
    }
}
