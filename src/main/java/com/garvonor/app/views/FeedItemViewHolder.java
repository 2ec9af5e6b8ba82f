/*
 * Base for feed row holders: a RecyclerView holder that is also a click listener. It keeps the
 * feed arguments and the item listener in package fields and declares bind to fill the row from a
 * data item.
 */
package com.garvonor.app.views;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.garvonor.app.listeners.ItemViewListener;
import com.garvonor.data.model.ItemFeedArgsForCooladata;
import com.garvonor.data.model.dataItems.FeedDataItem;

public abstract class FeedItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    ItemFeedArgsForCooladata feedArgs;
    ItemViewListener feedListener;

    public FeedItemViewHolder(View v) {
        super(v);
    }


    public abstract void bind(FeedDataItem dataItem, ItemFeedArgsForCooladata itemFeedArgs);

}
