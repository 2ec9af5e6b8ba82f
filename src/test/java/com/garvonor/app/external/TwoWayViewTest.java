/*
 * Places a TwoWayView in a 300 by 100 px activity with four rows, each 120 px wide, and drives it
 * with raw touch events. strip wires a click listener that records the clicked position in
 * clicked, which stays -1 until a click is delivered. The tests check where the rows are laid out,
 * that a tap presses a row and clicks it only after the looper runs, that a drag scrolls, and that
 * a change of data leaves a pending click undelivered.
 */
package com.garvonor.app.external;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class TwoWayViewTest {
    /**
     * A one-element array so the anonymous listener can write to it. -1 means no click has
     * arrived.
     */
    private final int[] clicked = {-1};

    private TwoWayView strip(ArrayAdapter<String> adapter) {
        TwoWayView view = new TwoWayView(RuntimeEnvironment.getApplication(), null);
        view.setAdapter(adapter);
        view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View row, int position, long id) {
                clicked[0] = position;
            }
        });
        Activity activity = Robolectric.setupActivity(Activity.class);
        activity.setContentView(view, new ViewGroup.LayoutParams(300, 100));
        // Idling runs the first layout, so the children exist before the tests read them.
        shadowOf(Looper.getMainLooper()).idle();
        return view;
    }

    private static ArrayAdapter<String> adapter() {
        return new ArrayAdapter<String>(RuntimeEnvironment.getApplication(), android.R.layout.simple_list_item_1, new ArrayList<String>(Arrays.asList("a", "b", "c", "d"))) {
            public View getView(int position, View convertView, ViewGroup parent) {
                View row = super.getView(position, convertView, parent);
                // Each row gets TwoWayView's LayoutParams at 120 px wide, so row n starts at 120
                // n. Row 1 starts at 120, and x 130 lands in row 1.
                row.setLayoutParams(new TwoWayView.LayoutParams(120, ViewGroup.LayoutParams.MATCH_PARENT));
                return row;
            }
        };
    }

    private static void tap(View view, float x) {
        // The up comes 50 ms after the down at the same point, so nothing in the tap counts as a
        // drag.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 50, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, 50, 0));
    }

    @Test
    public void laysItemsSideBySideAndATapClicksTheItemAfterItsPress() {
        TwoWayView view = strip(adapter());
        assertEquals(4, view.getChildCount());
        assertEquals(120, view.getChildAt(1).getLeft());
        tap(view, 130);
        assertTrue(view.getChildAt(1).isPressed());
        // The click is not delivered during the up event. It arrives only after the looper is
        // idled, and the row's pressed state is cleared by then.
        assertEquals(-1, clicked[0]);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, clicked[0]);
        assertFalse(view.getChildAt(1).isPressed());
    }

    @Test
    public void aDragScrollsAndAChangeOfDataCancelsAPendingClick() {
        ArrayAdapter<String> adapter = adapter();
        TwoWayView view = strip(adapter);
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 250, 50, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, 150, 50, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 60, MotionEvent.ACTION_MOVE, 50, 50, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 70, MotionEvent.ACTION_UP, 50, 50, 0));
        // The finger moves 200 px, from 250 to 50, but only 180 px scroll: 480 px of rows in a 300
        // px view leave 180 px to scroll.
        assertEquals(180, view.getScrollX());
        // After the scroll, x 10 is 190 px into the content, inside row 1 at 120 to 240. The
        // adapter then loses its first item before the pending reset runs.
        tap(view, 10);
        adapter.remove("a");
        // The pending reset is run by hand rather than by the looper. It must deliver no click,
        // and it must clear touchModeReset.
        view.touchModeReset.run();
        assertEquals(-1, clicked[0]);
        assertNull(view.touchModeReset);
    }
}
