/*
 * Checks PinnedSectionListView's pinned header on a list with known geometry: 30 rows of 50 px, a
 * header at every fifth position, in a list 300 by 200 px. scroll sets the position and lays the
 * list out again, after which pinnedSection and translateY are read directly. The tests cover
 * pinning, the push from the next header, the hand-over, scrolling back, and whether a listener
 * set by the caller still hears onScroll.
 */
package com.garvonor.app.common;

import static org.junit.Assert.*;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PinnedSectionListViewTest {

    /** 30 rows of 50 px, a section header every 5 rows; the list shows 4 rows. */
    private static PinnedSectionListView list() {
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PinnedSectionListView list = new PinnedSectionListView(activity, null);
        // Two view types: type 1 for positions 0, 5, 10 and so on, which isItemViewTypePinned
        // marks as the headers to pin.
        class Adapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionAdapter {
            public int getCount() { return 30; }
            public Object getItem(int position) { return position; }
            public long getItemId(int position) { return position; }
            public int getViewTypeCount() { return 2; }
            public int getItemViewType(int position) { return position % 5 == 0 ? 1 : 0; }
            public boolean isItemViewTypePinned(int viewType) { return viewType == 1; }
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView row = new TextView(activity);
                row.setHeight(50);
                row.setText(position % 5 == 0 ? "Section " + position : "Row " + position);
                return row;
            }
        }
        // With no dividers, row n starts exactly 50 n px down, so every offset below is in whole
        // rows.
        list.setDividerHeight(0);
        list.setAdapter(new Adapter());
        // Laid out at the top, header 0 is itself the first visible row, so nothing is pinned yet.
        scroll(list, 0, 0);
        return list;
    }

    private static void scroll(PinnedSectionListView list, int position, int top) {
        list.setSelectionFromTop(position, top);
        // Measure and layout are run by hand because the list is in no window, so nothing else
        // would lay it out after a scroll.
        list.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 300, 200);
    }

    @Test
    public void thePinnedHeaderFollowsTheScroll() {
        PinnedSectionListView list = list();
        assertNull(list.pinnedSection);
        // Rows 6-9 show no header: the section they belong to is pinned.
        scroll(list, 6, 0);
        assertEquals(5, list.pinnedSection.position);
        assertEquals("Section 5", ((TextView) list.pinnedSection.view).getText().toString());
        // The next header, 30 px from the top, pushes the pinned one up by its overlap.
        scroll(list, 9, -20);
        assertEquals(5, list.pinnedSection.position);
        // The pinned header is 50 px tall and the next one starts 30 px down, so they overlap by
        // 20 px and the pinned one is drawn at -20.
        assertEquals(-20, list.translateY);
        // Once past the top it takes the pinned one's place.
        scroll(list, 10, -10);
        assertEquals(10, list.pinnedSection.position);
        // Header 10 at -10 now heads the first visible rows, so it is pinned itself with no
        // offset.
        assertEquals(0, list.translateY);
        // Back up: the header moves below the top again and the section before it is pinned.
        scroll(list, 9, 0);
        // With row 9 at 0, header 10 starts at 50 px, clear of the pinned header's height, so
        // section 5 is pinned again.
        assertEquals(5, list.pinnedSection.position);
    }

    @Test
    public void aScrollListenerSetOnTheListStillHearsTheScroll() {
        PinnedSectionListView list = list();
        final int[] first = {-1};
        list.setOnScrollListener(new android.widget.AbsListView.OnScrollListener() {
            public void onScrollStateChanged(android.widget.AbsListView view, int scrollState) {}
            public void onScroll(android.widget.AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) { first[0] = firstVisibleItem; }
        });
        scroll(list, 11, 0);
        // Both must see the scroll to row 11: the caller's listener gets 11 as the first visible
        // item, and the list's own pinning moves to section 10.
        assertEquals(11, first[0]);
        assertEquals(10, list.pinnedSection.position);
    }
}
