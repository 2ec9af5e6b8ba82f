/*
 * Lays out every adapter item in one row and scrolls that row by hand with scrollTo. onLayout
 * rebuilds all children on each pass and records them in viewsByPosition, which positionAt,
 * setSelection and PerformClick read; the contentWidth from that pass bounds scrolling. A touch
 * starts in down mode and turns into dragging past the touch slop. Otherwise it becomes a tap that
 * marks the item pressed and posts ResetPressRunnable with a PerformClick after the pressed-state
 * duration.
 */
package com.garvonor.app.external;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * A horizontal list: the adapter's views side by side, scrolled by a horizontal drag; a tap shows
 * the item pressed, then reports an item click.
 */
public class TwoWayView extends AdapterView<ListAdapter> {
    private static final int TOUCH_MODE_REST = -1;
    private static final int TOUCH_MODE_DOWN = 0;
    private static final int TOUCH_MODE_TAP = 1;
    private static final int TOUCH_MODE_DRAGGING = 3;

    public static class LayoutParams extends ViewGroup.LayoutParams {
        public LayoutParams(int width, int height) {
            super(width, height);
        }
    }

    /**
     * Runs after the pressed delay, so it checks again: there is no click when the data changed
     * since layout, the adapter is gone, or the position no longer exists.
     */
    class PerformClick implements Runnable {
        int position;

        public void run() {
            if (dataChanged || adapter == null || position >= adapter.getCount()) {
                return;
            }
            View view = viewsByPosition.get(position);
            if (view != null) {
                performItemClick(view, position, adapter.getItemId(position));
            }
        }
    }

    int touchMode = TOUCH_MODE_REST;
    /**
     * True from a data change or a new adapter until the next onLayout, so a pending click is
     * dropped in between.
     */
    boolean dataChanged;
    Runnable touchModeReset;
    private ListAdapter adapter;
    /**
     * Views by adapter position from the last layout; they are also passed back to the adapter as
     * convert views.
     */
    private final SparseArray<View> viewsByPosition = new SparseArray<View>();
    private final int touchSlop;
    private int contentWidth;
    private float downX;
    private float lastX;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            dataChanged = true;
            requestLayout();
        }
    };

    public TwoWayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter listAdapter) {
        if (adapter != null) {
            // The old adapter stops notifying this view, and its cached views are dropped below so
            // they are not handed to the new one.
            adapter.unregisterDataSetObserver(observer);
        }
        adapter = listAdapter;
        viewsByPosition.clear();
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        dataChanged = true;
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
        View view = viewsByPosition.get(position);
        if (view != null) {
            // Puts the item's left edge at the view's left, clamped to the scroll range: with
            // content 330 wide, a view 200 wide and an item at 250, it scrolls to 130.
            scrollTo(Math.max(0, Math.min(view.getLeft(), contentWidth - getWidth())), 0);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        removeAllViewsInLayout();
        int height = b - t;
        int x = 0;
        int count = adapter == null ? 0 : adapter.getCount();
        for (int position = 0; position < count; position++) {
            View child = adapter.getView(position, viewsByPosition.get(position), this);
            ViewGroup.LayoutParams params = child.getLayoutParams();
            // A positive width in the child's params is used exactly; otherwise the child is
            // measured at its natural width. Height always matches this view.
            int widthSpec = params != null && params.width > 0 ? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY) : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            child.measure(widthSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            addViewInLayout(child, -1, params != null ? params : new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT), true);
            child.layout(x, 0, x + child.getMeasuredWidth(), height);
            viewsByPosition.put(position, child);
            // Children sit edge to edge: widths 100, 150 and 80 give lefts 0, 100 and 250 and a
            // content width of 330.
            x += child.getMeasuredWidth();
        }
        // Drops views for positions past the new count; after the loop the keys run from 0 to
        // count-1, so 5 old views and 3 items remove keys 4 and 3.
        for (int position = viewsByPosition.size() - 1; position >= count; position--) {
            viewsByPosition.remove(position);
        }
        contentWidth = x;
        dataChanged = false;
    }

    private int positionAt(float x) {
        for (int i = 0; i < viewsByPosition.size(); i++) {
            View child = viewsByPosition.valueAt(i);
            // Touch x is shifted into content coordinates: with scrollX 120, x 50 is content 170,
            // inside an item spanning 100 to 250.
            if (x + getScrollX() >= child.getLeft() && x + getScrollX() < child.getRight()) {
                return viewsByPosition.keyAt(i);
            }
        }
        return -1;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = lastX = event.getX();
            touchMode = TOUCH_MODE_DOWN;
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(event.getX() - downX) > touchSlop) {
            touchMode = TOUCH_MODE_DRAGGING;
            return true;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                touchMode = TOUCH_MODE_DOWN;
                break;
            case MotionEvent.ACTION_MOVE:
                if (touchMode == TOUCH_MODE_DOWN && Math.abs(event.getX() - downX) > touchSlop) {
                    touchMode = TOUCH_MODE_DRAGGING;
                }
                if (touchMode == TOUCH_MODE_DRAGGING) {
                    int maxX = Math.max(0, contentWidth - getWidth());
                    // Moving the finger left scrolls right: lastX 200 to x 180 adds 20 to scrollX,
                    // which stays between 0 and contentWidth minus width.
                    scrollTo((int) Math.max(0, Math.min(maxX, getScrollX() + lastX - event.getX())), 0);
                }
                lastX = event.getX();
                break;
            case MotionEvent.ACTION_UP:
                int position = positionAt(event.getX());
                // Only a touch that never became a drag and ended on an item counts as a tap.
                if (touchMode == TOUCH_MODE_DOWN && position >= 0) {
                    View child = viewsByPosition.get(position);
                    PerformClick performClick = new PerformClick();
                    performClick.position = position;
                    setPressed(true);
                    child.setPressed(true);
                    touchMode = TOUCH_MODE_TAP;
                    touchModeReset = new ResetPressRunnable(this, child, performClick);
                    postDelayed(touchModeReset, ViewConfiguration.getPressedStateDuration());
                } else {
                    touchMode = TOUCH_MODE_REST;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                touchMode = TOUCH_MODE_REST;
                break;
        }
        return true;
    }
}
