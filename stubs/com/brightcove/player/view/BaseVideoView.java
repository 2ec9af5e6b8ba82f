// Stand-in for the Brightcove player's BaseVideoView (a video player, not rebuilt): hands playback of its
// playlist's first video to android.widget.VideoView and emits the events its callers listen for
// ("didPlay", "completed"). Once the app requests ads for the video ("adsRequestForVideo"), the next start
// plays a short preroll first: "didStartAd", then after PREROLL_MILLIS "didCompleteAd", then the content.
// A "setVolume" event sets the volume (its "volume" property, 0 to 1) of the playing video and of the
// ones prepared after it.
package com.brightcove.player.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.VideoView;

import com.brightcove.player.event.Event;
import com.brightcove.player.event.EventEmitter;
import com.brightcove.player.event.EventListener;
import com.brightcove.player.model.Video;

import java.util.ArrayList;
import java.util.List;

public class BaseVideoView extends FrameLayout implements MediaController.MediaPlayerControl {
    private final VideoView videoView;
    private final EventEmitter eventEmitter = new EventEmitter();
    private final List<Video> list = new ArrayList<Video>();
    public static final long PREROLL_MILLIS = 2000;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean prerollRequested;
    private boolean prerollPlaying;
    private final Runnable prerollEnd = new Runnable() {
        public void run() {
            prerollPlaying = false;
            eventEmitter.emit("didCompleteAd");
            start();
        }
    };
    private MediaPlayer player;
    private float volume = 1;

    public BaseVideoView(Context context) {
        this(context, null);
    }

    public BaseVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            public void onCompletion(MediaPlayer mp) {
                eventEmitter.emit("completed");
            }
        });
        eventEmitter.on("adsRequestForVideo", new EventListener() {
            public void processEvent(Event event) {
                prerollRequested = true;
            }
        });
        setOnPreparedListener(null);
        eventEmitter.on("setVolume", new EventListener() {
            public void processEvent(Event event) {
                volume = (Float) event.properties.get("volume");
                if (player != null) {
                    player.setVolume(volume, volume);
                }
            }
        });
    }

    public EventEmitter getEventEmitter() {
        return eventEmitter;
    }

    public List<Video> getList() {
        return list;
    }

    public void add(Video video) {
        list.add(video);
        if (list.size() == 1 && video.getUrl() != null) {
            videoView.setVideoURI(Uri.parse(video.getUrl()));
        }
    }

    public void remove(int index) {
        list.remove(index);
        if (index == 0) {
            handler.removeCallbacks(prerollEnd);
            prerollPlaying = false;
            videoView.stopPlayback();
            player = null;
        }
    }

    public void setMediaController(MediaController controller) {
        videoView.setMediaController(controller);
    }

    public void setOnPreparedListener(final MediaPlayer.OnPreparedListener listener) {
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            public void onPrepared(MediaPlayer mp) {
                player = mp;
                mp.setVolume(volume, volume);
                if (listener != null) {
                    listener.onPrepared(mp);
                }
            }
        });
    }

    public void start() {
        if (prerollPlaying) {
            return;
        }
        if (prerollRequested) {
            prerollRequested = false;
            prerollPlaying = true;
            eventEmitter.emit("didStartAd");
            handler.postDelayed(prerollEnd, PREROLL_MILLIS);
            return;
        }
        videoView.start();
        eventEmitter.emit("didPlay");
    }

    public void pause() {
        videoView.pause();
    }

    public int getDuration() {
        return videoView.getDuration();
    }

    public int getCurrentPosition() {
        return videoView.getCurrentPosition();
    }

    public void seekTo(int position) {
        videoView.seekTo(position);
    }

    public boolean isPlaying() {
        return videoView.isPlaying();
    }

    public int getBufferPercentage() {
        return videoView.getBufferPercentage();
    }

    public boolean canPause() {
        return true;
    }

    public boolean canSeekBackward() {
        return true;
    }

    public boolean canSeekForward() {
        return true;
    }

    public int getAudioSessionId() {
        return videoView.getAudioSessionId();
    }
}
