/*
 * Builds feed rows for recommended content. createViewHolder inflates the row and hands the holder
 * the SpecialItemListener; each bind stores the item and shows its title, its author name as the
 * source and its image, and a tap anywhere on the row passes the stored item to onOutbrainClick.
 */
package com.garvonor.app.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvonor.app.common.AppInfo;
import com.garvonor.app.feed.FeedAdapter;
import com.garvonor.app.listeners.SpecialItemListener;
import com.garvonor.data.model.ItemFeedArgsForCooladata;
import com.garvonor.data.model.dataItems.FeedDataItem;
import com.garvonor.data.model.dataItems.OutbrainDataItem;
import com.garvonor.realmad.R;

/**
 * Recommendation row: title, source and image of one recommended page; a tap goes to
 * onOutbrainClick.
 */
public class OutbrainItem {
    private final Context context;

    public OutbrainItem(Context context, FeedAdapter.FeedListener feedListener) {
        this.context = context;
    }

    public FeedItemViewHolder createViewHolder(ViewGroup parent, SpecialItemListener listener) {
        // Inflating with attachToRoot false leaves adding the row to the RecyclerView.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_feed_outbrain, parent, false);
        return new OutbrainViewHolder(v, listener);
    }

    static class OutbrainViewHolder extends FeedItemViewHolder {
        final SpecialItemListener listener;
        final TextView title;
        final TextView source;
        final ImageView thumbnail;
        OutbrainDataItem item;

        OutbrainViewHolder(View v, SpecialItemListener listener) {
            super(v);
            this.listener = listener;
            title = (TextView) v.findViewById(R.id.title);
            source = (TextView) v.findViewById(R.id.source);
            thumbnail = (ImageView) v.findViewById(R.id.thumbnail);
            // The whole row is the click target, set once here rather than on every bind.
            v.setOnClickListener(this);
        }

        @Override
        public void bind(FeedDataItem dataItem, ItemFeedArgsForCooladata itemFeedArgs) {
            this.feedArgs = itemFeedArgs;
            // Stored for onClick, which reports the item last bound; a tap before any bind passes
            // null.
            item = (OutbrainDataItem) dataItem;
            title.setText(item.getTitle());
            // The author name fills the source line.
            source.setText(item.getAuthorName());
            // The title takes the third argument of loadImage, where article rows pass their id.
            AppInfo.loadImage(thumbnail, item.getImageUrl(), item.getTitle());
        }

        @Override
        public void onClick(View view) {
            listener.onOutbrainClick(item);
        }
    }
}
