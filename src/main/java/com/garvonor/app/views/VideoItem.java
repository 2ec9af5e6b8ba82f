/*
 * Video row for the main feed. Holders come from item_feed_video with the given ItemViewListener,
 * and binding sets the title on a rounded, coloured background. Breaking videos get black text on
 * white; other videos get white text on a light grey background.
 */
package com.garvonor.app.views;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.garvonor.app.common.AppInfo;
import com.garvonor.app.feed.FeedAdapter;
import com.garvonor.app.listeners.ItemViewListener;
import com.garvonor.data.model.VideoData;
import com.garvonor.realmad.R;

public class VideoItem extends VideoItemBase {

    public VideoItem(Context context, FeedAdapter.FeedListener feedListener) {
        this.context = context;
        this.feedListener = feedListener;
    }

    @Override
    protected void bindVideo(VideoViewHolder holder, VideoData videoData) {
        this.bindTitle(holder, videoData);
        bindBackground(holder, videoData);
    }

    private void bindTitle(VideoViewHolder holder, VideoData videoData) {

        holder.title.setText(videoData.getTitle());
        int color;
        if (videoData.isBreaking()) {
            color = R.color.black;
        } else {
            color = android.R.color.white;
        }
        holder.title.setTextColor(this.context.getResources().getColor(color));
    }

    private void bindBackground(VideoViewHolder holder, VideoData videoData) {

        int bgrColor;
        if (videoData.isBreaking()) {
            bgrColor = android.R.color.white;
        } else {
            bgrColor = R.color.light_gray_bg;
        }
        // A new drawable is built on each bind, so each title has its own background.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(this.context.getResources().getColor(bgrColor));
        drawable.setCornerRadii(this.cornerRadii());

        // Before Lollipop the title gets 1 dp margins on each side; on Lollipop and later its
        // layout params are left unchanged.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.title.getLayoutParams();
            params.setMargins(AppInfo.dpToPx(context, 1f), 0, AppInfo.dpToPx(context, 1f), 0); //substitute parameters for left, top, right, bottom
            holder.title.setLayoutParams(params);
        }
        // and set it as the background:
        AppInfo.setBackground(holder.title, drawable);

    }

    /**
     * Radii come in four x/y pairs for top-left, top-right, bottom-right and bottom-left. Entries
     * 4 to 7 are set to 4 dp, so only the bottom corners are rounded and the top ones stay square.
     */
    protected float[] cornerRadii() {
        float[] toReturn = new float[8];
        for (int i = 4; i < 8; i++) {
            toReturn[i] = AppInfo.dpToPx(this.context, 4f);
        }
        return toReturn;
    }

    /**
     * The listener goes straight to the holder; it is separate from the feed listener that the
     * constructor keeps.
     */
    public FeedItemViewHolder createViewHolder(ViewGroup parent, ItemViewListener listener) {

        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_feed_video, parent, false);
        return new VideoViewHolder(v, listener);

    }

}
