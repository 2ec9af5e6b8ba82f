/*
 * Video row for galleries. Its holders come from the video_for_gallery layout, and binding shows
 * only the video title. The context and feed listener given to the constructor go into the
 * inherited fields, while each holder gets the separate SpecialItemListener passed to
 * createViewHolder.
 */
package com.garvonor.app.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garvonor.app.feed.FeedAdapter;
import com.garvonor.app.listeners.SpecialItemListener;
import com.garvonor.data.model.VideoData;
import com.garvonor.realmad.R;

public class GalleryVideoItem extends VideoItemBase {

    public GalleryVideoItem(Context context, FeedAdapter.FeedListener feedListener) {
        this.context = context;
        this.feedListener = feedListener;
    }

    @Override
    void bindVideo(VideoViewHolder holder, VideoData videoData) {
        holder.title.setText(videoData.getTitle());
    }

    public GalleryVideoViewHolder createViewHolder(ViewGroup parent, SpecialItemListener listener) {

        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.video_for_gallery, parent, false);
        return new GalleryVideoViewHolder(v, listener);

    }

    /**
     * Adds nothing to VideoViewHolder beyond giving the gallery holder its own type.
     */
    public class GalleryVideoViewHolder extends VideoViewHolder {
        public GalleryVideoViewHolder(View layout, SpecialItemListener feedListener) {
            super(layout, feedListener);
        }

    }
}
