// Stand-in for Android-PullToRefresh's PullToRefreshBase (served only as sources): a plain working
// pull-to-refresh frame. It holds the refreshable view; a drag past the threshold while the view is
// ready for a pull starts a refresh and tells the listener.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {
    public enum Orientation {
        VERTICAL, HORIZONTAL
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    /**
     * The real library draws a header or footer that follows the pull; this stub draws no
     * indicator and only checks a fixed 120-pixel move from ACTION_DOWN to ACTION_UP.
     */
    private static final int PULL_THRESHOLD_PX = 120;

    private T refreshableView;
    private OnRefreshListener<T> onRefreshListener;
    private boolean refreshing;
    private float downPosition = Float.NaN;
    private boolean pullFromStart;

    public PullToRefreshBase(Context context) {
        super(context);
        init(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        setOrientation(getPullToRefreshScrollDirection() == Orientation.VERTICAL ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
        refreshableView = createRefreshableView(context, attrs);
        addView(refreshableView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public abstract Orientation getPullToRefreshScrollDirection();

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    protected abstract boolean isReadyForPullStart();

    protected abstract boolean isReadyForPullEnd();

    public final T getRefreshableView() {
        return refreshableView;
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        this.onRefreshListener = listener;
    }

    public final boolean isRefreshing() {
        return refreshing;
    }

    /**
     * In the real library this also hides the refreshing indicator; here it only clears the flag,
     * so a later pull can start a new refresh.
     */
    public final void onRefreshComplete() {
        refreshing = false;
    }

    private float position(MotionEvent event) {
        return getPullToRefreshScrollDirection() == Orientation.VERTICAL ? event.getY() : event.getX();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (refreshing) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downPosition = position(event);
                return false;
            case MotionEvent.ACTION_MOVE:
                if (Float.isNaN(downPosition)) {
                    return false;
                }
                float delta = position(event) - downPosition;
                pullFromStart = delta > 0;
                // The real view pulls only from the start by default; here a pull either way can
                // start a refresh once that end is ready.
                return (delta > 0 && isReadyForPullStart()) || (delta < 0 && isReadyForPullEnd());
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && !Float.isNaN(downPosition)) {
            float delta = position(event) - downPosition;
            downPosition = Float.NaN;
            boolean pulled = pullFromStart ? delta > PULL_THRESHOLD_PX : -delta > PULL_THRESHOLD_PX;
            if (pulled && !refreshing) {
                refreshing = true;
                if (onRefreshListener != null) {
                    onRefreshListener.onRefresh(this);
                }
            }
        }
        return true;
    }
}
