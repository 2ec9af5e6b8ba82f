/*
 * Callback that receives a view's new left, top, right and bottom edges.
 */
package com.garvonor.app.listeners;

public interface BoundsChangeListener {
    void onLayoutChanged(int left, int top, int right, int bottom);
}
