/*
 * Listens to the slide-out animation of an OutbrainController's container. When the animation
 * ends, the container is set GONE and the controller's animating flag is cleared, while start and
 * repeat do nothing.
 */
package com.garvonor.app.posts;

import android.view.View;
import android.view.animation.Animation;

/**
 * Once the read-more line has slid down with the container, the container is gone and the line
 * stays at the bottom to open it again.
 */
class ReadMoreSlideOutListener implements Animation.AnimationListener {
    final OutbrainController owner;

    ReadMoreSlideOutListener(OutbrainController outbrainController) {
        this.owner = outbrainController;
    }

    public void onAnimationEnd(Animation animation) {
        this.owner.fragmentContainer.setVisibility(View.GONE);
        this.owner.animating = false;
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationStart(Animation animation) {
    }
}
