/*
 * On click, asks the owning video item to play the video, passing the bundle captured with it when
 * the listener was made.
 */
package com.garvonor.app.views;

import android.os.Bundle;
import android.view.View;

import com.garvonor.data.model.VideoData;

class VideoItemClickListener implements View.OnClickListener {
    @Override
    public void onClick(View view) {
        this.owner.playVideo(this.video, this.bundle);
    }

    final VideoItemBase owner;
    final VideoData video;
    final Bundle bundle;

    VideoItemClickListener(VideoItemBase owner, VideoData video, Bundle bundle) {
        this.owner = owner;
        this.video = video;
        this.bundle = bundle;
    }
}
