/*
 * Runnable that ends a press on a two-way view. It sets the touch mode to -1 and unpresses both
 * parent and child. It runs the stored click only if the parent's data has not changed, then
 * clears the parent's touchModeReset field.
 */
package com.garvonor.app.external;

import android.view.View;

class ResetPressRunnable implements Runnable {
    final View child;
    final TwoWayView parent;
    final TwoWayView.PerformClick finishAction;

    ResetPressRunnable(TwoWayView parent, View child, TwoWayView.PerformClick finishAction) {
        this.parent = parent;
        this.child = child;
        this.finishAction = finishAction;
    }

    public void run() {
        this.parent.touchMode = -1;
        this.parent.setPressed(false);
        this.child.setPressed(false);
        if (!this.parent.dataChanged) {
            this.finishAction.run();
        }
        this.parent.touchModeReset = null;
    }
}
