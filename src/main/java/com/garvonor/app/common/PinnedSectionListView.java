/*
 * Draws a header row a second time over the top of the list. createPinnedShadow builds and lays
 * out a fresh copy of a header row, dispatchDraw paints it after the rows shifted by translateY,
 * and destroyPinnedShadow drops it. The two find methods locate header rows for the scroll
 * listener.
 */
package com.garvonor.app.common;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView that keeps the header of the section being scrolled pinned at its top. The adapter tells
 * which rows are section headers; PinnedSectionScrollListener moves the pinned copy as the list scrolls.
 */
public class PinnedSectionListView extends ListView {

    /** An adapter whose header rows have view types for which isItemViewTypePinned is true. */
    public interface PinnedSectionAdapter extends ListAdapter {
        boolean isItemViewTypePinned(int viewType);
    }

    /** The pinned copy of a header row and the list position it was made from. */
    static class PinnedSection {
        final View view;
        final int position;

        PinnedSection(View view, int position) {
            this.view = view;
            this.position = position;
        }
    }

    AbsListView.OnScrollListener delegateScrollListener;
    PinnedSection pinnedSection;
    int translateY;

    public PinnedSectionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // super is called because this class's own setOnScrollListener keeps listeners aside
        // instead of installing them.
        super.setOnScrollListener(new PinnedSectionScrollListener(this));
    }

    @Override
    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        // A caller's listener is stored here rather than replacing the pinned-section listener.
        delegateScrollListener = listener;
    }

    private boolean isSection(int position) {
        ListAdapter adapter = getAdapter();
        // The adapter must implement PinnedSectionAdapter, or this cast throws.
        return ((PinnedSectionAdapter) adapter).isItemViewTypePinned(adapter.getItemViewType(position));
    }

    int findFirstVisibleSectionPosition(int firstVisibleItem, int visibleItemCount) {
        // Scans only the visible rows, e.g. first 10 and count 5 checks rows 10 to 14; returns -1
        // when none is a header.
        for (int position = firstVisibleItem; position < firstVisibleItem + visibleItemCount; position++) {
            if (isSection(position)) return position;
        }
        return -1;
    }

    int findCurrentSectionPosition(int fromPosition) {
        // Walks back from fromPosition clamped to the last row (25 with 20 rows starts at 19); an
        // empty adapter starts at -1 and returns -1.
        for (int position = Math.min(fromPosition, getAdapter().getCount() - 1); position >= 0; position--) {
            if (isSection(position)) return position;
        }
        return -1;
    }

    void createPinnedShadow(int position) {
        // No convert view is passed, so the copy is a new view and not a row the list is showing.
        View view = getAdapter().getView(position, null, this);
        int width = getWidth() - getListPaddingLeft() - getListPaddingRight();
        // Width is exactly the list's inner width; height is left free so the row takes its
        // natural height.
        view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        pinnedSection = new PinnedSection(view, position);
        translateY = 0;
        invalidate();
    }

    void destroyPinnedShadow() {
        pinnedSection = null;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (pinnedSection != null) {
            canvas.save();
            // Drawn after the rows so it sits on top; save and restore keep the translation from
            // affecting later drawing.
            canvas.translate(getListPaddingLeft(), getListPaddingTop() + translateY);
            pinnedSection.view.draw(canvas);
            canvas.restore();
        }
    }
}
