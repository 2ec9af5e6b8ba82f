/*
 * Checks a vertical ViewPager subclass with an adapter of TextViews labelled by position, laid out
 * at exactly 480 by 800 so one page is 800 px tall. The pager helper also installs a listener that
 * stores the last selected position in the selected field. drag feeds one synthetic gesture at a
 * fixed x: a down, ten equal moves and an up. The tests check which pages stay attached with the
 * scroll offset they give, and that swipe distance alone decides whether the page changes.
 */
package com.garvonor.app.util;

import static org.junit.Assert.*;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VerticalViewPagerTest {
    /**
     * Last position passed to onPageSelected, -1 until one is; JUnit makes a new instance per
     * test, so it starts at -1 in each.
     */
    private final int[] selected = {-1};

    private VerticalViewPager pager(int count) {
        VerticalViewPager pager = new VerticalViewPager(RuntimeEnvironment.getApplication(), null);
        // Each page view is its own key object, so isViewFromObject compares identity and
        // destroyItem removes that same view.
        pager.setAdapter(new PagerAdapter() {
            public int getCount() {
                return count;
            }

            public Object instantiateItem(ViewGroup container, int position) {
                TextView page = new TextView(container.getContext());
                page.setText("page " + position);
                container.addView(page);
                return page;
            }

            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });
        pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            public void onPageSelected(int position) {
                selected[0] = position;
            }
        });
        // Without an exact measure and layout the pager has no height, so page offsets and swipe
        // distances would have nothing to scale against.
        pager.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 480, 800);
        return pager;
    }

    private static void drag(VerticalViewPager pager, float fromY, float toY) {
        // Ten equal steps from fromY to toY, 100 ms apart: for 600 to 500 each move goes 10 px up,
        // and the up event lands on toY at 1100 ms.
        pager.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 200, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            pager.dispatchTouchEvent(MotionEvent.obtain(0, i * 100, MotionEvent.ACTION_MOVE, 200, fromY + (toY - fromY) * i / 10, 0));
        }
        pager.dispatchTouchEvent(MotionEvent.obtain(0, 1100, MotionEvent.ACTION_UP, 200, toY, 0));
    }

    @Test
    public void keepsTheCurrentPageAndItsNeighboursInOrder() {
        VerticalViewPager pager = pager(5);
        // At the start only page 0 and the page after it are attached.
        assertEquals(2, pager.getChildCount());
        pager.setCurrentItem(3);
        // At item 3 its neighbours 2 and 4 are attached as well, three children in all.
        assertEquals(3, pager.getChildCount());
        assertEquals(3, selected[0]);
        pager.layout(0, 0, 480, 800);
        // A fresh layout puts the scroll at item times page height: 3 × 800 = 2400.
        assertEquals(3 * 800, pager.getScrollY());
        // The last child is page 4, so children stay in position order.
        assertEquals("page 4", ((TextView) pager.getChildAt(pager.getChildCount() - 1)).getText().toString());
    }

    @Test
    public void aLongSwipeUpShowsTheNextPageAndAShortOneSnapsBack() {
        VerticalViewPager pager = pager(3);
        // 100 px up, one eighth of the page height, snaps back to page 0.
        drag(pager, 600, 500);
        assertEquals(0, pager.getCurrentItem());
        // 500 px up moves to page 1, and 600 px down in the next drag returns to page 0.
        drag(pager, 700, 200);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(1, selected[0]);
        drag(pager, 100, 700);
        assertEquals(0, pager.getCurrentItem());
    }
}
