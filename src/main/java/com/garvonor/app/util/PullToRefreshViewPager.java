/*
 * Wraps a VerticalViewPager, given the fixed id R.id.viewpager, in the pull-to-refresh base so the
 * pager can be pulled vertically to refresh. A pull from the start is allowed only on the first
 * page, and a pull from the end only on the last page. Both are refused while the pager has no
 * adapter. A caller marks a refresh as running with setIsRefreshing, and any touch during that
 * time ends it before the touch reaches the pager.
 */
package com.garvonor.app.util;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.garvonor.realmad.R;

public class PullToRefreshViewPager extends com.handmark.pulltorefresh.library.PullToRefreshBase {

    private boolean isRefreshing = false;

    public PullToRefreshViewPager(Context context) {
        super(context);
    }

    public PullToRefreshViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final Orientation getPullToRefreshScrollDirection() {
        return Orientation.VERTICAL;
    }

    protected VerticalViewPager createViewPager(Context context, AttributeSet attrs) {
        VerticalViewPager verticalViewPager = new VerticalViewPager(context, attrs);
        verticalViewPager.setId(R.id.viewpager);
        return verticalViewPager;
    }

    @Override
    protected boolean isReadyForPullStart() {
        VerticalViewPager viewPager = (VerticalViewPager) getRefreshableView();
        PagerAdapter adapter = viewPager.getAdapter();
        if (adapter != null) {
            return viewPager.getCurrentItem() == 0;
        }
        return false;
    }

    @Override
    protected boolean isReadyForPullEnd() {
        VerticalViewPager viewPager = (VerticalViewPager) getRefreshableView();
        PagerAdapter adapter = viewPager.getAdapter();
        if (adapter != null) {
            // With an adapter of 5 pages this holds only on index 4; with an empty adapter the
            // target index is -1.
            return viewPager.getCurrentItem() == adapter.getCount() -1;
        }
        return false;
    }
    
    /**
     * The pager built here is the view that getRefreshableView hands back to isReadyForPullStart() and isReadyForPullEnd().
     */
    @Override
    protected View createRefreshableView(Context context, AttributeSet attrs) {
        return createViewPager(context, attrs);
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // While refreshing, onRefreshComplete() runs before every touch is passed on. The flag changes only
        // through setIsRefreshing.
        if (isRefreshing){
            this.onRefreshComplete();
        }
        return super.dispatchTouchEvent(event);
    }

    public void setIsRefreshing(boolean isRefreshing) {
        this.isRefreshing = isRefreshing;
    }
}
