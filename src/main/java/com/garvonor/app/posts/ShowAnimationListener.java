/*
 * Animation listener for the panel's slide-in that makes the fragment container and read-more line
 * visible as the animation starts, so they move in with the layout; end and repeat do nothing.
 */
package com.garvonor.app.posts;

import android.view.View;
import android.view.animation.Animation;

class ShowAnimationListener implements Animation.AnimationListener {
    final OutbrainController owner;

    ShowAnimationListener(OutbrainController outbrainController) {
        this.owner = outbrainController;
    }

    public void onAnimationEnd(Animation animation) {
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationStart(Animation animation) {
        this.owner.fragmentContainer.setVisibility(View.VISIBLE);
        this.owner.readMoreLine.setVisibility(View.VISIBLE);
    }
}
