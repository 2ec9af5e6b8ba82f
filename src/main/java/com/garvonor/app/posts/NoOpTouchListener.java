/*
 * Touch listener that consumes nothing: returning false lets each event continue to the view's own
 * handling.
 */
package com.garvonor.app.posts;

import android.view.MotionEvent;
import android.view.View;

class NoOpTouchListener implements View.OnTouchListener {
    final PostPageFragment owner;

    NoOpTouchListener(PostPageFragment postPageFragment) {
        owner = postPageFragment;
    }

    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }
}
