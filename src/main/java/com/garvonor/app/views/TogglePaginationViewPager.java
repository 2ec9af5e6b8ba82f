/*
 * A pager whose swiping can be switched off; paging starts enabled. While setPagingEnabled(false)
 * is in force, the pager neither intercepts nor handles touches, so they go to its children and
 * the pager stays on its current page.
 */
package com.garvonor.app.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.astuetz.viewpager.extensions.CustomViewPager;

public class TogglePaginationViewPager extends CustomViewPager {

    public TogglePaginationViewPager(Context context) {
        super(context);
    }

    public TogglePaginationViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private boolean pagingEnabled = true;

    public void setPagingEnabled(boolean enabled) {
        this.pagingEnabled = enabled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (pagingEnabled) {
            return super.onTouchEvent(event);
        }
        // Returning false leaves the event unconsumed, so it passes back to the parent.
        return false;

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (pagingEnabled) {
            return super.onInterceptTouchEvent(event);
        }
        return false;

    }

}
