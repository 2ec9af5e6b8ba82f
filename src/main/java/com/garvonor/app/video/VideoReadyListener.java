/*
 * Handles a Brightcove player event by putting the shared VideoControllersController into its
 * playing state. It hides the loading and cover views and sets isPlaying. It also enables the
 * play-pause button, gives it the pause drawable, and attaches a PauseClickListener built from
 * this listener.
 */
package com.garvonor.app.video;

import android.content.Context;
import android.view.View;

import com.brightcove.player.event.Event;
import com.brightcove.player.event.EventListener;
import com.brightcove.player.view.BaseVideoView;
import com.garvonor.realmad.R;

class VideoReadyListener implements EventListener{
    final VideoControllersController controller;
    final Context context;
    final BaseVideoView videoView;
    
	@Override
	public void processEvent(Event event) {
        controller.loadingView.setVisibility(View.GONE);
        controller.isPlaying = true;
        controller.playPauseButton.setEnabled(true);
        controller.playPauseButton.setBackground(context.getResources().getDrawable(R.drawable.pause));
        controller.playPauseButton.setOnClickListener(new PauseClickListener(this));
        controller.coverView.setVisibility(View.GONE);
	}
	
    VideoReadyListener(VideoControllersController VideoControllersLayout, Context context, BaseVideoView videoView)
    {
    	controller = VideoControllersLayout;  
        this.context = context;
        this.videoView = videoView;
    }
}
