/*
 * Binds a tweet row as the base class does, then shows the tweet image and loads it with rounded
 * corners when the tweet has one. Rows without an image get their image view set to gone on every
 * bind, which resets recycled holders.
 */
package com.garvonor.app.views;

import android.content.Context;
import android.view.View;

import com.garvonor.app.common.AppInfo;
import com.garvonor.data.model.dataItems.FeedDataItem;
import com.garvonor.data.model.dataItems.TweetDataItem;

public class TweetItem extends TweetItemBase {


    public TweetItem(Context context, String screenName) {
        super(context, screenName);
    }

    public TweetItem(Context context, String screenName, FeedDataItem.ViewType viewType) {
        super(context, screenName);
    }

    @Override
    public void bindView(TweetViewHolder holder, TweetDataItem tweetDataItem) {
        super.bindView(holder, tweetDataItem);
        String imageUrl = tweetDataItem.getTweet().getTweetImageUrl();
        // The image view is shown only for tweets with an image URL longer than 3 characters.
        holder.tweetImage.setVisibility(imageUrl != null && imageUrl.length() > 3 ? View.VISIBLE : View.GONE);
        // This repeats the visibility test above, so the image loads only into a view that was
        // made visible.
        if (imageUrl != null && imageUrl.length() > 3) {
            AppInfo.loadImage(holder.tweetImage, imageUrl, AppInfo.ImageStyle.ROUND_CORNERS);
        }
    }
}
