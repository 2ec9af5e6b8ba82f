/*
 * Pages vertically through a PagerAdapter, keeping at most three pages alive: the current one and
 * one on each side. Page i sits at i times the view height, and changing page means scrolling to
 * that offset, either at once or through the Scroller. When a scroll finishes, computeScroll posts
 * endScrollRunnable. setCurrentItem and refreshPages keep items, currentItem and the adapter in
 * step, and the adapter's data observer reruns refreshPages. A vertical move beyond the touch slop
 * becomes a drag that follows the finger, then settles on a neighbouring page or the same page by
 * distance and speed.
 */
package com.garvonor.app.util;

import android.content.Context;
import android.database.DataSetObserver;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.Collections;

/**
 * A pager that lays its pages out one below the other and pages with a vertical swipe. It keeps the
 * current page and its neighbours, ordered by position.
 */
public class VerticalViewPager extends ViewGroup {
    /**
     * Pairs an adapter page object with the position it was created for.
     */
    static class ItemInfo {
        Object object;
        int position;
    }

    private final ArrayList<ItemInfo> items = new ArrayList<ItemInfo>();
    private final Scroller scroller;
    private final int touchSlop;
    private final Runnable endScrollRunnable = new ScrollResetTask(this);
    private PagerAdapter adapter;
    private int currentItem;
    /**
     * Uses ViewPager's scroll-state values: 0 idle, 1 dragging, 2 settling.
     */
    private int scrollState;
    private ViewPager.OnPageChangeListener pageChangeListener;
    private VelocityTracker velocityTracker;
    /**
     * downY is where the gesture began and is used for the slop test. lastY is the previous
     * event's y and is used for drag deltas.
     */
    private float downY;
    private float lastY;
    private boolean dragging;

    /**
     * Reruns refreshPages whenever the adapter reports a data change, such as
     * notifyDataSetChanged.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            refreshPages();
        }
    };

    public VerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setAdapter(PagerAdapter pagerAdapter) {
        if (adapter != null) {
            adapter.unregisterDataSetObserver(observer);
        }
        adapter = pagerAdapter;
        // A new adapter always starts at page 0, and this reset does not call onPageSelected.
        currentItem = 0;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
            refreshPages();
        }
    }

    public PagerAdapter getAdapter() {
        return adapter;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        pageChangeListener = listener;
    }

    public void setCurrentItem(int item) {
        setCurrentItem(item, false);
    }

    public void setCurrentItem(int item, boolean smoothScroll) {
        // With no pages nothing changes, not even currentItem.
        if (adapter == null || adapter.getCount() == 0) {
            return;
        }
        // Out-of-range requests are clamped, so with 5 pages 7 becomes 4 and -2 becomes 0.
        item = Math.max(0, Math.min(item, adapter.getCount() - 1));
        boolean changed = item != currentItem;
        currentItem = item;
        // Pages are refreshed before scrolling so that the target page and its neighbours exist.
        refreshPages();
        // With a height of 1000 px, page 3 is at y 3000. Before layout the height is 0, so
        // onLayout does the real scroll once the view is sized.
        int targetY = item * getHeight();
        if (smoothScroll && getHeight() > 0) {
            setScrollState(2);
            scroller.startScroll(0, getScrollY(), 0, targetY - getScrollY(), 300);
            postInvalidateOnAnimation();
        } else {
            scrollTo(0, targetY);
        }
        // The listener hears only real changes, after the scroll has been started.
        if (changed && pageChangeListener != null) {
            pageChangeListener.onPageSelected(item);
        }
    }

    void setScrollState(int newState) {
        // Only transitions are reported, so many moves during one drag report state 1 once.
        if (scrollState != newState) {
            scrollState = newState;
            if (pageChangeListener != null) {
                pageChangeListener.onPageScrollStateChanged(newState);
            }
        }
    }

    /**
     * Keeps pages for the current position and its two neighbours and drops the others.
     */
    void refreshPages() {
        if (adapter == null) {
            return;
        }
        int count = adapter.getCount();
        // When the data shrinks, the current page moves to the last page, or to 0 when there are
        // no pages.
        if (currentItem >= count) {
            currentItem = Math.max(0, count - 1);
        }
        // startUpdate and finishUpdate bracket the creates, destroys and primary change, as
        // PagerAdapter requires.
        adapter.startUpdate(this);
        // Walks backwards so that removing an entry does not shift entries not yet visited.
        for (int i = items.size() - 1; i >= 0; i--) {
            ItemInfo info = items.get(i);
            // A page goes if it is past the end, more than one step from current, or reported gone
            // by the adapter. At current 5, for example, pages 3 and 7 are destroyed.
            if (info.position >= count || Math.abs(info.position - currentItem) > 1
                    || adapter.getItemPosition(info.object) == PagerAdapter.POSITION_NONE) {
                items.remove(i);
                adapter.destroyItem(this, info.position, info.object);
            }
        }
        // Creates any missing page from current-1 to current+1, clipped to 0..count-1. At current
        // 0 of 3 pages that is pages 0 and 1, and an existing entry is never duplicated.
        for (int position = Math.max(0, currentItem - 1); position <= Math.min(count - 1, currentItem + 1); position++) {
            if (infoFor(position) == null) {
                ItemInfo info = new ItemInfo();
                info.position = position;
                info.object = adapter.instantiateItem(this, position);
                items.add(info);
            }
        }
        Collections.sort(items, new PageOrderComparator());
        ItemInfo current = infoFor(currentItem);
        // With no pages there is no current entry, and no primary item is set.
        if (current != null) {
            adapter.setPrimaryItem(this, currentItem, current.object);
        }
        adapter.finishUpdate(this);
        requestLayout();
    }

    private ItemInfo infoFor(int position) {
        for (ItemInfo info : items) {
            if (info.position == position) {
                return info;
            }
        }
        return null;
    }

    private ItemInfo infoForChild(View child) {
        for (ItemInfo info : items) {
            // Child views are matched to entries through the adapter, because the adapter, not
            // this view, adds the page views.
            if (adapter.isViewFromObject(child, info.object)) {
                return info;
            }
        }
        return null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the size it is given and makes every child exactly that size, so each page fills
        // one screen.
        int width = getDefaultSize(0, widthMeasureSpec);
        int height = getDefaultSize(0, heightMeasureSpec);
        setMeasuredDimension(width, height);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int height = b - t;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            ItemInfo info = infoForChild(child);
            if (info != null) {
                // Page p spans p×height to (p+1)×height, so with a height of 800 page 2 covers
                // 1600 to 2400.
                child.layout(0, info.position * height, r - l, (info.position + 1) * height);
            }
        }
        // Layout snaps to the current page only when idle, so a drag or settle in progress is not
        // interrupted.
        if (scrollState == 0) {
            scrollTo(0, currentItem * height);
        }
    }

    @Override
    public void computeScroll() {
        // While the Scroller runs, each frame moves to its current y and asks for another frame.
        if (scroller.computeScrollOffset()) {
            scrollTo(0, scroller.getCurrY());
            postInvalidateOnAnimation();
        } else if (scrollState == 2) {
            post(endScrollRunnable);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = event.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Only a vertical move beyond the touch slop takes the gesture from the children,
                // so taps and small moves still reach them.
                if (Math.abs(event.getY() - downY) > touchSlop) {
                    dragging = true;
                    lastY = event.getY();
                    setScrollState(1);
                }
                break;
        }
        // Once this returns true, the rest of the gesture goes to onTouchEvent.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (adapter == null || adapter.getCount() == 0) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // A drag that starts on this view itself, rather than through interception, must
                // pass the same slop test here.
                if (!dragging && Math.abs(event.getY() - downY) > touchSlop) {
                    dragging = true;
                    setScrollState(1);
                }
                if (dragging) {
                    int maxY = (adapter.getCount() - 1) * getHeight();
                    // Moving the finger up scrolls down by the same distance. The scroll stays
                    // between 0 and the last page's top, so 4 pages of 1000 px cap it at 3000.
                    scrollTo(0, (int) Math.max(0, Math.min(maxY, getScrollY() + lastY - event.getY())));
                }
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    velocityTracker.computeCurrentVelocity(1000);
                    float velocity = velocityTracker.getYVelocity();
                    int target = currentItem;
                    // offset is how far the view is from the current page's top, and a positive
                    // value means toward the next page.
                    float offset = getScrollY() - currentItem * getHeight();
                    // The pager moves on if dragged more than a third of the height, or any
                    // distance with an upward fling faster than 1000 px/s. With a height of 900 an
                    // offset of 301 advances, and going back mirrors this.
                    if (offset > getHeight() / 3 || (offset > 0 && velocity < -1000)) {
                        target++;
                    } else if (offset < -getHeight() / 3 || (offset < 0 && velocity > 1000)) {
                        target--;
                    }
                    // setCurrentItem clamps target, so a fling past the last page settles back on
                    // that page, and onPageSelected fires only if the page changed.
                    setCurrentItem(target, true);
                }
                dragging = false;
                // The tracker is released at the end of every gesture, dragged or not, and
                // obtained again on the next event.
                velocityTracker.recycle();
                velocityTracker = null;
                break;
        }
        // While there are pages, every event is consumed.
        return true;
    }
}
