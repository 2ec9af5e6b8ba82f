/*
 * Listener for a post page's enter animation. At its start it asks the post's content to toggle
 * feed images. At its end it reveals the page's content, background and overlay, and schedules the
 * transition-finished flag.
 */
package com.garvonor.app.posts;

import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;

import com.crashlytics.android.Crashlytics;
import com.garvonor.realmad.R;

class PageAnimationListener implements Animation.AnimationListener {
    final PostPageFragment owner;

    PageAnimationListener(PostPageFragment postPageFragment) {
        owner = postPageFragment;
    }

    public void onAnimationEnd(Animation animation) {
        // Handler() binds to the calling thread's looper; the flag is set about 100 ms after the
        // animation ends.
        new Handler().postDelayed(new DelayedShowRunnable(this), 100);
        owner.contentView.setVisibility(View.VISIBLE);
        owner.backgroundView.setBackgroundColor(owner.getActivity().getResources().getColor(R.color.black));
        if (owner.listener != null) {
            owner.listener.onEnterAnimationEnd();
        } else {
            // Reported as a non-fatal, so the remaining reveal steps still run.
            Crashlytics.logException(new Throwable("listener is null"));
        }

        owner.overlayView.setVisibility(View.VISIBLE);
        owner.overlayView.startAnimation(owner.overlayAnimation);
        owner.showContent();
        owner.refreshViews();
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationStart(Animation animation) {
        PostContentFragment.sendCommand(owner.post.getId(), "TOGGLE_FEED_IMAGES_VISIBILITY", true);
    }
}
