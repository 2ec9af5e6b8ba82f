/*
 * Drives a video post fragment hosted in a bare FragmentActivity under Robolectric, with the local
 * server held for the whole class. The single test builds the VideoData from a JSON string with
 * Gson and attaches the fragment with commitNow. It then steps the main looper past the preroll
 * and works through play/pause, volume, full screen and the player area. It ends by emitting
 * completed, removing the fragment and reading the first AdAnalytics line. The order matters,
 * because that closing line reports what happened before it.
 */
package com.garvonor.app.posts;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;

import com.brightcove.player.view.BaseVideoView;
import com.garvonor.data.model.VideoData;
import com.garvonor.realmad.R;
import com.garvonor.stubserver.LocalServerRule;
import com.google.gson.Gson;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PostVideoFragmentTest {
    /**
     * A class rule, so JUnit applies it once around all tests of the class rather than around each
     * one.
     */
    @ClassRule
    public static final LocalServerRule server = new LocalServerRule();

    @Test
    public void playsThroughThePlayerPausesAndReportsItsEvents() {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        // The player's first item is checked against the videoKey "k1", not the post id "v1"; the
        // closing log names the post id instead.
        VideoData video = new Gson().fromJson("{\"id\":\"v1\",\"title\":\"Goal of the week\",\"videoKey\":\"k1\",\"author\":{\"id\":\"a1\"}}", VideoData.class);
        PostVideoFragment fragment = PostVideoFragment.newInstance(video);
        // commitNow runs the add synchronously, so getView on the next line already returns the
        // inflated view.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        View view = fragment.getView();
        BaseVideoView player = (BaseVideoView) view.findViewById(R.id.video_view);
        assertEquals("k1", player.getList().get(0).getId());
        // The fragment asks for ads: the player plays its preroll before the video.
        assertTrue(fragment.videoListener.isAdPlaying());
        // Robolectric's main looper does not advance by itself; idleFor moves its clock by exactly
        // the preroll length, so the ad ends and the video starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(BaseVideoView.PREROLL_MILLIS));
        assertFalse(fragment.videoListener.isAdPlaying());
        assertEquals(View.GONE, view.findViewById(R.id.video_cover).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.video_progress).getVisibility());
        View play = view.findViewById(R.id.video_play);
        // getCreatedFromResId names the drawable resource behind the background: pause while
        // playing, play once clicked.
        assertEquals(R.drawable.pause, shadowOf(play.getBackground()).getCreatedFromResId());
        play.performClick();
        assertEquals(R.drawable.play, shadowOf(play.getBackground()).getCreatedFromResId());
        List<Object> volumes = new ArrayList<Object>();
        // The listener is added only after the pause click, so it records just the two volume
        // clicks: mute gives 0f, the second click gives back 1f.
        player.getEventEmitter().on("setVolume", event -> volumes.add(event.properties.get("volume")));
        view.findViewById(R.id.video_volume).performClick();
        view.findViewById(R.id.video_volume).performClick();
        assertEquals(Arrays.asList(0f, 1f), volumes);
        ImageView fullScreen = (ImageView) view.findViewById(R.id.video_full_screen);
        // getCurrent returns the drawable currently shown; the test requires only a different
        // object after the click, not a particular one.
        Drawable windowed = fullScreen.getDrawable().getCurrent();
        fullScreen.performClick();
        assertNotSame(windowed, fullScreen.getDrawable().getCurrent());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        View controllers = view.findViewById(R.id.video_controllers);
        player.performClick();
        assertEquals(View.GONE, controllers.getVisibility());
        // Emitting completed on the player's emitter ends playback without running the video
        // through; the cover and controllers must come back.
        player.getEventEmitter().emit("completed");
        assertEquals(View.VISIBLE, view.findViewById(R.id.video_cover).getVisibility());
        assertEquals(View.VISIBLE, controllers.getVisibility());
        activity.getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
        // The close report is logged as the fragment goes, so the looper is idled before the log
        // is read, and get(0) expects it to be the tag's first entry.
        shadowOf(Looper.getMainLooper()).idle();
        String closed = ShadowLog.getLogsForTag("AdAnalytics").get(0).msg;
        assertTrue(closed, closed.startsWith("video closed v1 preroll completed started true"));
    }
}
