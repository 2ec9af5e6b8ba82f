/*
 * Callback for a click on a feed item, with the view that was clicked.
 */
package com.garvonor.app.listeners;

import android.view.View;

import com.garvonor.data.model.dataItems.FeedDataItem;

public interface ItemClickListener {
    public void onItemClick(FeedDataItem item, View view);
}
