/*
 * Drives a pinned section header for PinnedSectionListView. Each scroll event first goes to the
 * list's delegate listener. Then the position of the first visible section header decides whether
 * the pinned shadow is created, replaced, removed or shifted, through the list's pinnedSection and
 * translateY fields.
 */
package com.garvonor.app.common;

import android.view.View;
import android.widget.AbsListView;

class PinnedSectionScrollListener implements AbsListView.OnScrollListener {
    final PinnedSectionListView list;

    PinnedSectionScrollListener(PinnedSectionListView listView) {
        list = listView;
    }

    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (list.delegateScrollListener != null) {
            list.delegateScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (list.delegateScrollListener != null) {
            list.delegateScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }

        PinnedSectionListView.PinnedSectionAdapter adapter = (PinnedSectionListView.PinnedSectionAdapter) view.getAdapter();
        // The cast assumes the adapter implements PinnedSectionAdapter; with a null adapter or no
        // visible items, the pinned state is left as it is.
        if (adapter == null || visibleItemCount == 0) return; // nothing to do

        final int pos = list.findFirstVisibleSectionPosition(firstVisibleItem, visibleItemCount);

        if (pos == -1) {
            // no section header is visible; pin the section the first item belongs to
            int firstSection = list.findCurrentSectionPosition(firstVisibleItem);
            if (firstSection != -1) {
                if (list.pinnedSection != null) {
                    if (list.pinnedSection.position == firstSection) {
                        // nothing changes
                        list.translateY = 0;
                        return;
                    }
                    // replace the old pinned section
                    list.destroyPinnedShadow();
                }
                list.createPinnedShadow(firstSection);
            }
            return;
        }

        // update pinned header
        final View firstViewUnderHeader = view.getChildAt(pos - firstVisibleItem);
        final int sectionTop = firstViewUnderHeader.getTop();
        final int headerTop = list.getListPaddingTop();

        if (list.pinnedSection == null) {
            // first section found.
            if (sectionTop < headerTop) {
                list.createPinnedShadow(pos);
            }
            return;
        }

        if (pos == list.pinnedSection.position) {
            // update header position
            if (sectionTop > headerTop) {
                list.destroyPinnedShadow();
                // check for previous section
                int previousSectionPosition = list.findCurrentSectionPosition(pos - 1);
                if (previousSectionPosition > -1) {
                    list.createPinnedShadow(previousSectionPosition);
                    // update offset of the pinned header
                    int headerBottom = headerTop + list.pinnedSection.view.getHeight();
                    int offset = sectionTop - headerBottom;
                    // The offset is clamped to at most zero, so the new header can only be pushed
                    // up, never down.
                    list.translateY = offset > 0 ? 0 : offset;
                }
            }
        } else {
            // update header offset
            int headerBottom = headerTop + list.pinnedSection.view.getHeight();
            // The next header pushes the pinned one up: with headerTop 0, a height of 40 and
            // sectionTop 25, translateY becomes -15. Once that next header passes the top, it
            // becomes the pinned section.
            if (sectionTop < headerBottom) {
                if (sectionTop < headerTop) {
                    list.destroyPinnedShadow();
                    list.createPinnedShadow(pos);
                } else {
                    final int offset = sectionTop - headerBottom;
                    list.translateY = offset;
                }
            } else {
                list.translateY = 0;
            }
        }
    }
    
}
