/*
 * Redirects each touch on the view it is set on to the owning fragment's touchTargetView, and
 * returns whether that view consumed it.
 */
package com.garvonor.app.posts;

import android.view.MotionEvent;
import android.view.View;

class PostTouchListener implements View.OnTouchListener {
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        return this.owner.touchTargetView.dispatchTouchEvent(motionEvent);
    }

    final PostVideoFragment owner;

    PostTouchListener(PostVideoFragment owner) {
        this.owner = owner;
    }
}
