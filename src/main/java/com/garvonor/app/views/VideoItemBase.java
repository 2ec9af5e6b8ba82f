/*
 * Shared base for the feed's video rows. Each bind lets the subclass fill the views through
 * bindVideo, serializes the video to JSON in a Bundle, and sets a fresh click listener that
 * carries this video. playVideo passes that bundle on to the outer FeedAdapter.FeedListener.
 */
package com.garvonor.app.views;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.garvonor.app.feed.FeedAdapter;
import com.garvonor.app.listeners.ItemViewListener;
import com.garvonor.app.posts.PostVideoFragment;
import com.garvonor.data.model.ItemFeedArgsForCooladata;
import com.garvonor.data.model.VideoData;
import com.garvonor.data.model.dataItems.FeedDataItem;
import com.garvonor.data.model.dataItems.VideoDataItem;
import com.garvonor.realmad.R;
import com.google.gson.Gson;

/**
 * Base of the video rows. A tap hands the video, as the player's arguments, to the feed listener.
 */
public abstract class VideoItemBase {
    Context context;
    /**
     * Outer listener that receives the player bundle; it is not the holder's own feedListener,
     * which is an ItemViewListener.
     */
    FeedAdapter.FeedListener feedListener;

    /**
     * Subclasses fill the row's views from the video here; the title view is already found by the
     * holder.
     */
    abstract void bindVideo(VideoViewHolder holder, VideoData videoData);

    void playVideo(VideoData video, Bundle bundle) {
        feedListener.onFeedSelected(bundle);
    }

    public class VideoViewHolder extends FeedItemViewHolder {
        public TextView title;

        public VideoViewHolder(View v, ItemViewListener listener) {
            super(v);
            // This assigns the holder's own feedListener field, not the outer
            // FeedAdapter.FeedListener.
            this.feedListener = listener;
            title = (TextView) v.findViewById(R.id.title);
        }

        @Override
        public void bind(FeedDataItem dataItem, ItemFeedArgsForCooladata itemFeedArgs) {
            this.feedArgs = itemFeedArgs;
            VideoData video = ((VideoDataItem) dataItem).getVideoData();
            bindVideo(this, video);
            Bundle bundle = new Bundle();
            // The whole VideoData goes in as Gson JSON under PostVideoFragment.KEY_VIDEO, so the
            // player receives every field of the model.
            bundle.putString(PostVideoFragment.KEY_VIDEO, new Gson().toJson(video));
            // A new listener is made on every bind, so a recycled row taps through to its current
            // video rather than the one it was first bound to.
            itemView.setOnClickListener(new VideoItemClickListener(VideoItemBase.this, video, bundle));
        }

        /** Taps go to the click listeners set when the row is bound. */
        @Override
        public void onClick(View view) {
        }
    }
}
