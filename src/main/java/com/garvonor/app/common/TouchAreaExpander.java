/*
 * Enlarges a view's touch area as a Runnable. run reads the view's hit rectangle in its parent's
 * coordinates, grows each side by the given extra pixels and installs a TouchDelegate for that
 * area on the parent, which must be a View for the cast to succeed.
 */
package com.garvonor.app.common;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewParent;

final class TouchAreaExpander implements Runnable {

    final int extraTop;
    final int extraBottom;
    final int extraLeft;
    final int extraRight;
    final  View expandedView;
    final ViewParent delegateParent;

    TouchAreaExpander(View expandedView, int extraTop, int extraBottom, int extraLeft, int extraRight, ViewParent delegateParent) {
        this.extraTop = extraTop;
        this.extraBottom = extraBottom;
        this.extraLeft = extraLeft;
        this.extraRight = extraRight;
        this.expandedView = expandedView;
        this.delegateParent = delegateParent;
    }


    public void run() {
        Rect bounds = new Rect();
        expandedView.getHitRect(bounds);
        // Negative extras are clamped to zero, so the area can only grow: a 40-pixel-tall view
        // with extraTop 10 and extraBottom -5 becomes 50 pixels tall.
        bounds.top -= Math.max(0, extraTop);
        bounds.bottom += Math.max(0, extraBottom);
        bounds.left -= Math.max(0, extraLeft);
        bounds.right += Math.max(0, extraRight);
        TouchDelegate touchDelegate = new TouchDelegate(bounds, expandedView);
        ((View) delegateParent).setTouchDelegate(touchDelegate);
    }
}
