/*
 * Passes each click on the view it is set on to the owning fragment's
 * videoListener.onVideoViewClicked.
 */
package com.garvonor.app.posts;

import android.view.View;

class PostVideoClickListener implements View.OnClickListener {
    @Override
    public void onClick(View view) {
        this.owner.videoListener.onVideoViewClicked();
    }

    final PostVideoFragment owner;

    PostVideoClickListener(PostVideoFragment owner) {
        this.owner = owner;
    }
}
