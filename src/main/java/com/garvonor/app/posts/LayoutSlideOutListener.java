/*
 * Animation listener for the footer's slide-out; only its end callback acts, and its start and
 * repeat callbacks are empty.
 */
package com.garvonor.app.posts;

import android.view.View;
import android.view.animation.Animation;

/**
 * Hides the whole footer once it has slid out, and allows the next slide.
 */
class LayoutSlideOutListener implements Animation.AnimationListener {
    final OutbrainController owner;

    LayoutSlideOutListener(OutbrainController outbrainController) {
        this.owner = outbrainController;
    }

    public void onAnimationEnd(Animation animation) {
        this.owner.outbrainLayout.setVisibility(View.INVISIBLE);
        // Cleared only at the end, so the controller's animating flag covers the whole slide.
        this.owner.animating = false;
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationStart(Animation animation) {
    }
}
