/*
 * Drives PostPageFragment on the first section opened through ArticlesFragmentTest. It covers the
 * opening transition and the post shown in a VerticalViewPager, then a pull to refresh on
 * PullToRefreshViewPager and a swipe up to the next post. It then checks the highlighted item in
 * the sections' strip, the overlay and closing the page. A second test adds a page holding one
 * video article to a bare activity and checks the requested orientation while the page is present
 * and after it is removed. idle advances the main looper two seconds at a time so transitions and
 * posted work complete, and settle runs after every test.
 */
package com.garvonor.app.posts;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvonor.app.ArticlesFragment;
import com.garvonor.app.ArticlesFragmentTest;
import com.garvonor.app.external.TwoWayView;
import com.garvonor.app.util.PullToRefreshViewPager;
import com.garvonor.app.util.VerticalViewPager;
import com.garvonor.data.model.Article;
import com.garvonor.data.model.dataItems.ArticleDataItem;
import com.garvonor.realmad.R;
import com.garvonor.stubserver.LocalServerRule;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PostPageTest {
    @ClassRule
    public static final LocalServerRule server = new LocalServerRule();

    @After
    public void settle() throws Exception {
        LocalServerRule.settle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void opensWithItsAnimationShowsThePostAndPullsAndSwipesToTheNext() throws Exception {
        ArticlesFragment articles = ArticlesFragmentTest.openFirstSection();
        PostPageFragment page = (PostPageFragment) articles.getChildFragmentManager().findFragmentById(R.id.articles_post);
        // The page is read only after idling, once its opening transition has finished and both
        // views are visible.
        idle();
        assertEquals(View.VISIBLE, page.contentView.getVisibility());
        assertEquals(View.VISIBLE, page.overlayView.getVisibility());
        assertTrue(page.isTransitionFinished());
        VerticalViewPager pager = (VerticalViewPager) page.getView().findViewById(R.id.viewpager);
        assertEquals("Realmad win the derby", ((TextView) pager.getChildAt(0).findViewById(R.id.post_title)).getText().toString());
        PullToRefreshViewPager pull = (PullToRefreshViewPager) page.getView().findViewById(R.id.post_pager);
        // The pull runs down from y 100 to y 400, a 300 px drag, which must be enough to start
        // refreshing.
        pull.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 100, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, 10, 200, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 10, 400, 0));
        assertTrue(pull.isRefreshing());
        // Up to 200 rounds of a 25 ms sleep and a two-second idle, about five seconds of real
        // time, for the refresh to end.
        for (int i = 0; i < 200 && pull.isRefreshing(); i++) {
            Thread.sleep(25);
            idle();
        }
        assertFalse(pull.isRefreshing());
        // The swipe starts 10 px above the bottom and makes ten moves, each a fifteenth of the
        // height higher, then lifts two thirds of the height above the start. For a height of 900,
        // the start is at 890 and both the tenth move and the up land at 890 - 600 = 290.
        int height = pager.getHeight();
        pager.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, height - 10, 0));
        for (int i = 1; i <= 10; i++) {
            pager.dispatchTouchEvent(MotionEvent.obtain(0, i * 50, MotionEvent.ACTION_MOVE, 10, height - 10 - i * height / 15, 0));
        }
        pager.dispatchTouchEvent(MotionEvent.obtain(0, 600, MotionEvent.ACTION_UP, 10, height - 10 - height * 2 / 3, 0));
        idle();
        // The swipe must land on post 5. Its title and the web view's last loaded URL are read
        // from the adapter's current page.
        assertEquals("5", page.post.getId());
        assertEquals("Barcelo coach under pressure", ((TextView) page.controller.adapter.current.getView().findViewById(R.id.post_title)).getText().toString());
        assertEquals("http://127.0.0.1:" + server.getPort() + "/articles/5", shadowOf(page.controller.adapter.current.webView).getLastLoadedUrl());
        // The sections' strip highlights the post swiped to.
        TwoWayView strip = (TwoWayView) articles.getView().findViewById(R.id.articles_strip);
        // Strip child 1's image must have been created from the orange top highlight resource.
        assertEquals(R.drawable.feed_item_highlight_top_orange, shadowOf(((ImageView) strip.getChildAt(1).findViewById(R.id.imageView1)).getDrawable()).getCreatedFromResId());
        // A click on the overlay hides it as GONE.
        page.overlayView.performClick();
        assertEquals(View.GONE, page.overlayView.getVisibility());
        page.close();
        // Idling lets close finish before the page is looked for again.
        idle();
        assertNull(articles.getChildFragmentManager().findFragmentById(R.id.articles_post));
    }

    @Test
    public void aVideoPostUnlocksRotationWhileItIsShown() {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        // The video fields in this JSON are what make the adapter's current page a
        // LandscapePostPageFragment.
        ArticleDataItem video = new ArticleDataItem(new Gson().fromJson("{\"id\":\"5\",\"title\":\"Goal\",\"article_url\":\"http://127.0.0.1/posts/5\",\"hybrid_url\":\"http://127.0.0.1/posts/5\",\"article_type\":\"Reader\",\"video_source\":\"Brightcove\",\"video_id\":\"k5\"}", Article.class));
        PostPageFragment page = (PostPageFragment) BasicPostPageFragment.newInstance(PostPageFragment.toArguments(Arrays.asList(video), 0, null));
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        idle();
        assertTrue(page.controller.adapter.current instanceof LandscapePostPageFragment);
        // 2 is ActivityInfo.SCREEN_ORIENTATION_USER, which follows the device's rotation while the
        // video page is shown.
        assertEquals(2, activity.getRequestedOrientation());
        activity.getSupportFragmentManager().beginTransaction().remove(page).commitNow();
        // After removal the activity is back at 1, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT.
        // commitNow removes the page synchronously, so the orientation can be checked at once.
        assertEquals(1, activity.getRequestedOrientation());
    }
}
