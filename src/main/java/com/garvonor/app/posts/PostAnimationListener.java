/*
 * Reacts to a post page animation on behalf of the PostPageFragment passed to it. When the
 * animation starts, it makes the root and background layouts transparent, tells the fragment's
 * listener, and then lets the fragment handle the start. When the animation ends, it hides the
 * background and content views and tells the listener again. If the listener is missing, the case
 * is logged to Crashlytics and the listener is not called.
 */
package com.garvonor.app.posts;

import android.view.View;
import android.view.animation.Animation;

import com.crashlytics.android.Crashlytics;
import com.garvonor.realmad.R;

class PostAnimationListener implements Animation.AnimationListener {
    @Override
    public void onAnimationStart(Animation animation) {
        fragment.rootLayout.setBackgroundColor(fragment.getActivity().getResources().getColor(R.color.transparent));
        fragment.backgroundLayout.setBackgroundColor(fragment.getActivity().getResources().getColor(R.color.transparent));
        if (fragment.listener != null) {
            fragment.listener.onAnimationStarted();
        } else {
            Crashlytics.logException(new Throwable("listener is null"));
        }
        fragment.handleAnimationStart();


    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        fragment.backgroundLayout.setVisibility(View.GONE);
        fragment.contentView.setVisibility(View.GONE);
        if (fragment.listener != null) {
            fragment.listener.onAnimationEnded();
        } else {
            Crashlytics.logException(new Throwable("listener is null"));
        }
    }
    final PostPageFragment fragment;

    PostAnimationListener(PostPageFragment fragment) {
        this.fragment = fragment;
    }
}
