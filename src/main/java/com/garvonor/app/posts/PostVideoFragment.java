/*
 * Shows one video in a player set up through VideoViewObserver. newInstance stores the video as
 * JSON in the arguments, and onCreateView decodes it and hands the video view, progress bar and
 * controls to the observer. It then enables preroll ads, hooks player events and touch listeners,
 * and only then presents the video. onPause pauses and stops playback, and onDestroyView
 * unregisters the observer, so both rely on onCreateView having made it. The observer calls back
 * through toggleFullScreenMode and onErrorLoading.
 */
package com.garvonor.app.posts;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.brightcove.player.view.BaseVideoView;
import com.garvonor.app.video.AdsManager;
import com.garvonor.data.model.ItemFeedArgsForCooladata;
import com.garvonor.data.model.VideoData;
import com.garvonor.data.model.VideoObservableItem;
import com.garvonor.data.model.VideoViewObserver;
import com.garvonor.realmad.R;
import com.google.gson.Gson;

/**
 * Plays one video in the player with its own controls; taps on the video toggle the controls, and
 * when the video ends its cover and controls come back.
 */
public class PostVideoFragment extends Fragment implements VideoViewObserver.ViewObserverListener {
    public static final String KEY_VIDEO = "video";

    VideoViewObserver videoListener;
    View touchTargetView;
    private View coverView;
    private View controllersView;

    public static PostVideoFragment newInstance(VideoData video) {
        Bundle args = new Bundle();
        // Serialising the video to JSON lets it live in the arguments bundle and come back from it
        // when the fragment is recreated. onCreateView decodes it with the same Gson mapping.
        args.putString(KEY_VIDEO, new Gson().toJson(video));
        PostVideoFragment fragment = new PostVideoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.post_video_fragment, container, false);
        VideoData video = new Gson().fromJson(getArguments().getString(KEY_VIDEO), VideoData.class);
        BaseVideoView videoView = (BaseVideoView) view.findViewById(R.id.video_view);
        coverView = view.findViewById(R.id.video_cover);
        controllersView = view.findViewById(R.id.video_controllers);
        videoListener = new VideoViewObserver(video, videoView, (ProgressBar) view.findViewById(R.id.video_progress), true, this);
        videoListener.setVideoControllers((LinearLayout) controllersView, (ImageView) view.findViewById(R.id.video_play), (ImageView) view.findViewById(R.id.video_volume));
        videoListener.registerListenersForCloseAnalytics();
        // Preroll ads are placed in the fragment's own root view.
        videoListener.setShouldShowAds(true, (ViewGroup) view, AdsManager.AdPosition.PREROLL);
        // Both event listeners are attached before presentVideoOnView is called.
        videoView.getEventEmitter().on("didPlay", new PostProgressListener(this));
        videoView.getEventEmitter().on("completed", new PostEventListener(this));
        touchTargetView = videoView;
        videoView.setOnClickListener(new PostVideoClickListener(this));
        coverView.setOnTouchListener(new PostTouchListener(this));
        // Called last, once the controls, ads and listeners are all in place.
        videoListener.presentVideoOnView(video);
        return view;
    }

    @Override
    public void onPause() {
        // Playback ends whenever the fragment pauses, and this class has no onResume to restart
        // it.
        videoListener.pauseVideo();
        videoListener.stop();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        videoListener.setCloseVideoAnalytics((ItemFeedArgsForCooladata) null);
        videoListener.unregister();
        super.onDestroyView();
    }

    void onPlayerEvent() {
        coverView.setVisibility(View.VISIBLE);
        controllersView.setVisibility(View.VISIBLE);
    }

    public void toggleFullScreenMode(boolean isFullScreenMode) {
        // Leaving full screen forces portrait rather than handing the orientation back to the
        // sensor.
        getActivity().setRequestedOrientation(isFullScreenMode ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    public void onErrorLoading(VideoObservableItem videoObservableItem) {
        // The progress bar is removed before the short error toast, so loading no longer appears
        // to go on.
        videoListener.dissapearProgressBar();
        Toast.makeText(getActivity(), R.string.video_error, Toast.LENGTH_SHORT).show();
    }
}
