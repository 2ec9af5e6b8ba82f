/*
 * Builds the view holder for a notification-settings promo row in the feed. The holder binds no
 * data beyond the feed args; its dismiss button reaches the FeedAdapter through the RecyclerView
 * holding the row and asks it to drop the item.
 */
package com.garvonor.app.views;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garvonor.app.feed.FeedAdapter;
import com.garvonor.app.listeners.SpecialItemListener;
import com.garvonor.data.model.ItemFeedArgsForCooladata;
import com.garvonor.data.model.dataItems.FeedDataItem;
import com.garvonor.realmad.R;

/**
 * The "customize notifications" promo row; its close button dismisses it for this feed for good.
 */
public class CustomizePnItem {
    private final Context context;

    public CustomizePnItem(Context context) {
        this.context = context;
    }

    public FeedItemViewHolder createViewHolder(ViewGroup parent, SpecialItemListener listener) {
        // Inflating against the parent with attachToRoot false gives the row its layout params and
        // leaves adding it to the RecyclerView.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_feed_customize_pn, parent, false);
        return new CustomizePnViewHolder(v);
    }

    static class CustomizePnViewHolder extends FeedItemViewHolder {
        CustomizePnViewHolder(View v) {
            super(v);
            // The dismiss button, not the whole row, is the click target.
            v.findViewById(R.id.dismiss_button).setOnClickListener(this);
        }

        @Override
        public void bind(FeedDataItem dataItem, ItemFeedArgsForCooladata itemFeedArgs) {
            this.feedArgs = itemFeedArgs;
        }

        /**
         * The row must sit in a RecyclerView whose adapter is a FeedAdapter; a detached row has a
         * null parent and the casts fail.
         */
        @Override
        public void onClick(View view) {
            ((FeedAdapter) ((RecyclerView) itemView.getParent()).getAdapter()).dismissCustomizeItem();
        }
    }
}
