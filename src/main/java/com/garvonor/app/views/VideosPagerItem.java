/*
 * Builds a video gallery row as a horizontal RecyclerView made in code, with snapping so one cell
 * settles at a time. One GalleryVideoItem makes and binds every cell. The holder owns the video
 * list that its adapter reads, and bind replaces that list's contents and refreshes the adapter.
 */
package com.garvonor.app.views;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.garvonor.app.feed.FeedAdapter;
import com.garvonor.app.listeners.SpecialItemListener;
import com.garvonor.data.model.ItemFeedArgsForCooladata;
import com.garvonor.data.model.VideoData;
import com.garvonor.data.model.dataItems.FeedDataItem;
import com.garvonor.data.model.dataItems.VideoDataItem;
import com.garvonor.data.model.dataItems.VideoGalleryDataItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Video gallery row: the gallery's videos side by side, one page each, as GalleryVideoItem cells.
 */
public class VideosPagerItem {
    private final Context context;
    private final FeedAdapter.FeedListener feedListener;

    public VideosPagerItem(Context context, FeedAdapter.FeedListener feedListener) {
        this.context = context;
        this.feedListener = feedListener;
    }

    public FeedItemViewHolder createViewHolder(ViewGroup parent, SpecialItemListener listener) {
        // The pager is built in code rather than inflated, so its layout params, layout manager
        // and snap helper must all be set here.
        RecyclerView pager = new RecyclerView(context);
        pager.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        pager.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        // PagerSnapHelper makes a fling stop with a single cell aligned, which gives the
        // one-page-per-video behaviour.
        new PagerSnapHelper().attachToRecyclerView(pager);
        // One GalleryVideoItem serves every cell of this pager and hands taps on to the feed
        // listener.
        return new PagerViewHolder(pager, new GalleryVideoItem(context, feedListener), listener);
    }

    static class PagerViewHolder extends FeedItemViewHolder {
        /**
         * The adapter reads this list by position, so it must be changed in place and never
         * replaced with a new list.
         */
        final List<VideoData> videos = new ArrayList<VideoData>();

        PagerViewHolder(final RecyclerView pager, final GalleryVideoItem cell, final SpecialItemListener listener) {
            super(pager);
            // The adapter is created once per holder, and bind only swaps its data.
            pager.setAdapter(new RecyclerView.Adapter<FeedItemViewHolder>() {
                @Override
                public FeedItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                    return cell.createViewHolder(parent, listener);
                }

                @Override
                public void onBindViewHolder(FeedItemViewHolder holder, int position) {
                    // Each cell gets a new VideoDataItem wrapper and the gallery row's feedArgs,
                    // so cell analytics report the row's feed and position.
                    holder.bind(new VideoDataItem(videos.get(position)), feedArgs);
                }

                @Override
                public int getItemCount() {
                    return videos.size();
                }
            });
        }

        @Override
        public void bind(FeedDataItem dataItem, ItemFeedArgsForCooladata itemFeedArgs) {
            this.feedArgs = itemFeedArgs;
            // Clearing before addAll makes the list exactly the new gallery; three old videos
            // followed by two new ones leave a size of two.
            videos.clear();
            // The cast requires this holder to be bound only with VideoGalleryDataItem rows.
            videos.addAll(((VideoGalleryDataItem) dataItem).getVideoGallery());
            ((RecyclerView) itemView).getAdapter().notifyDataSetChanged();
        }

        @Override
        public void onClick(View view) {
        }
    }
}
