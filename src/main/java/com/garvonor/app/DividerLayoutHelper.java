/*
 * Positions two divider views horizontally over a row once that row has been laid out and its
 * width is known. LayoutMeasurer hooks a LayoutSizeListener onto the row's ViewTreeObserver.
 * positionDividers then sets each divider's visibility and its translation from its weight.
 * removeGlobalLayoutListener detaches a listener from the observer.
 */
package com.garvonor.app;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

/**
 * Places a table's two vertical column dividers over a row of weighted columns: a divider whose
 * columns to the right weigh w out of columnCount stands at width * (1 - w / columnCount).
 */
class DividerLayoutHelper {

    /** Waits for the row's first layout, when its width is known, then places the dividers. */
    static class LayoutMeasurer {
        final DividerLayoutHelper helper;
        int measuredWidth;

        LayoutMeasurer(DividerLayoutHelper helper, LinearLayout row, View first, View second, double firstRightWeight, double secondRightWeight, int columnCount, boolean[] shown) {
            this.helper = helper;
            ViewTreeObserver observer = row.getViewTreeObserver();
            observer.addOnGlobalLayoutListener(new LayoutSizeListener(this, observer, row, first, second, firstRightWeight, secondRightWeight, columnCount, shown));
        }
    }

    /**
     * An observer that is no longer alive throws IllegalStateException when used, so removal is
     * skipped for a dead one.
     */
    void removeGlobalLayoutListener(ViewTreeObserver observer, ViewTreeObserver.OnGlobalLayoutListener listener) {
        if (observer.isAlive()) observer.removeOnGlobalLayoutListener(listener);
    }

    /** shown[i] says whether divider i is drawn at all. */
    void positionDividers(View first, View second, double firstRightWeight, double secondRightWeight, int columnCount, boolean[] shown, int width) {
        View[] dividers = {first, second};
        double[] weights = {firstRightWeight, secondRightWeight};
        for (int i = 0; i < 2; i++) {
            dividers[i].setVisibility(shown[i] ? View.VISIBLE : View.GONE);
            // The arithmetic is done in double. With width 800, weight 2 and columnCount 8, the
            // divider moves 800 * (1 - 0.25) = 600 pixels right, and weight 1 gives 700. A divider
            // that is GONE still gets a position.
            dividers[i].setTranslationX((float) (width * (1 - weights[i] / columnCount)));
        }
    }
}
