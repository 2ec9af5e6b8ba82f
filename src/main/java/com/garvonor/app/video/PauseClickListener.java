/*
 * Pauses the owner's video and gives the play button back to the controller, so the next tap
 * starts the video again.
 */
package com.garvonor.app.video;

import android.view.View;

import com.garvonor.realmad.R;

/**
 * Pauses the video and turns the button back into a play control.
 */
class PauseClickListener implements View.OnClickListener {
    final VideoReadyListener owner;

    PauseClickListener(VideoReadyListener videoReadyListener) {
        this.owner = videoReadyListener;
    }

    public void onClick(View view) {
        owner.videoView.pause();
        owner.controller.isPlaying = false;
        owner.controller.playPauseButton.setBackground(owner.context.getResources().getDrawable(R.drawable.play));
        // Re-pointing the listener is what turns the button back into play; without it taps would
        // keep pausing.
        owner.controller.playPauseButton.setOnClickListener(owner.controller);
    }
}
