/*
 * Forwards every player event it receives to its PostVideoFragment's onPlayerEvent and does not
 * read the event's contents.
 */
package com.garvonor.app.posts;

import com.brightcove.player.event.Event;
import com.brightcove.player.event.EventListener;

class PostEventListener implements EventListener {
    @Override
    public void processEvent(Event event) {
        owner.onPlayerEvent();

    }

    final PostVideoFragment owner;

    PostEventListener(PostVideoFragment owner) {
        this.owner = owner;
    }
}
