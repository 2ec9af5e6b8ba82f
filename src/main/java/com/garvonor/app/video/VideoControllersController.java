/*
 * Wires a video's on-screen controls to the player and to a ControllersListener. setup must run
 * once the views exist: it registers a VideoReadyListener for the player's didPlay event, points
 * the play button at this class and attaches the mute and full-screen handlers. The play button
 * moves between this class, which starts the video, and a PauseClickListener; isPlaying,
 * playPauseButton and the other package fields are shared with those listeners.
 */
package com.garvonor.app.video;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.brightcove.player.view.BaseVideoView;
import com.garvonor.realmad.R;

import java.util.HashMap;
import java.util.Map;

/**
 * The video's own controls: play and pause, mute and full screen, shown and hidden by a tap on
 * the video.
 */
public class VideoControllersController implements View.OnClickListener {
    public interface ControllersListener {
        void startVideo();

        void toggleFullScreenMode(boolean isFullScreenMode);

        void dissapearProgressBar();

        void showProgressBar();
    }

    final ControllersListener listener;
    final LinearLayout controllersLayout;
    View loadingView;
    View coverView;
    ImageView playPauseButton;
    final ImageView volumeButton;
    boolean isPlaying;

    public VideoControllersController(ControllersListener listener, LinearLayout videoLayout, ImageView playIcon, ImageView volumeIcon, ProgressBar progressbar) {
        this.listener = listener;
        this.controllersLayout = videoLayout;
        this.playPauseButton = playIcon;
        this.volumeButton = volumeIcon;
        this.loadingView = progressbar;
        // The cover is found through the layout's parent, so videoLayout must already have a
        // parent when this runs.
        this.coverView = ((View) videoLayout.getParent()).findViewById(R.id.video_cover);
    }

    public void setup(final BaseVideoView videoView, Context context, boolean autoplay) {
        // on, not once, so the listener runs on every didPlay event.
        videoView.getEventEmitter().on("didPlay", new VideoReadyListener(this, context, videoView));
        playPauseButton.setOnClickListener(this);
        // With autoplay the button starts disabled; otherwise a tap on it is what starts the
        // video.
        playPauseButton.setEnabled(!autoplay);
        volumeButton.setImageResource(android.R.drawable.ic_lock_silent_mode_off);
        // The volume icon mutes (selected) and unmutes the player; the full-screen control switches full screen on and off.
        volumeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                view.setSelected(!view.isSelected());
                // The selected flag is the only record of the mute state; the icon and the volume
                // sent are both read from it after the toggle.
                volumeButton.setImageResource(view.isSelected() ? android.R.drawable.ic_lock_silent_mode : android.R.drawable.ic_lock_silent_mode_off);
                Map<String, Object> properties = new HashMap<String, Object>();
                // Selected gives 0f, unselected 1f.
                properties.put("volume", view.isSelected() ? 0f : 1f);
                videoView.getEventEmitter().emit("setVolume", properties);
            }
        });
        controllersLayout.findViewById(R.id.video_full_screen).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                view.setSelected(!view.isSelected());
                listener.toggleFullScreenMode(view.isSelected());
            }
        });
    }

    /**
     * A tap on the play button starts the video.
     */
    public void onClick(View view) {
        // Disabling at once keeps a second tap from calling startVideo again.
        playPauseButton.setEnabled(false);
        listener.startVideo();
    }

    public void toggleControllers() {
        // Anything but VISIBLE, INVISIBLE included, becomes VISIBLE; VISIBLE becomes GONE.
        controllersLayout.setVisibility(controllersLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }
}
