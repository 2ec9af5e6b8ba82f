/*
 * On any player event, asks the owning PostVideoFragment's video listener to hide the progress
 * bar; the event itself is not read.
 */
package com.garvonor.app.posts;

import com.brightcove.player.event.Event;
import com.brightcove.player.event.EventListener;

class PostProgressListener implements EventListener {
    @Override
    public void processEvent(Event event) {
        this.owner.videoListener.dissapearProgressBar();
    }

    final PostVideoFragment owner;

    PostProgressListener(PostVideoFragment owner) {
        this.owner = owner;
    }
}
