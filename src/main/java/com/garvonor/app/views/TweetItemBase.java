/*
 * Shared base for the feed's tweet rows. createViewHolder inflates the tweet layout into an inner
 * TweetViewHolder. The feed calls bind on that holder, which stores the item and calls back into
 * the outer bindView, so a subclass can override bindView and still get the same holder. A tap
 * first sends click analytics and then calls the listener.
 */
package com.garvonor.app.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvonor.app.listeners.ItemViewListener;
import com.garvonor.data.model.ItemFeedArgsForCooladata;
import com.garvonor.data.model.dataItems.FeedDataItem;
import com.garvonor.data.model.dataItems.TweetDataItem;
import com.garvonor.realmad.R;

/**
 * Base of the tweet rows: author, text and date; a tap goes to the listener's onTweetClick.
 */
public abstract class TweetItemBase {
    Context context;
    /**
     * Feed screen name that every tap on these rows passes to the click analytics.
     */
    String screenName;

    public TweetItemBase(Context context, String screenName) {
        this.context = context;
        this.screenName = screenName;
    }

    public FeedItemViewHolder createViewHolder(ViewGroup parent, ItemViewListener listener) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_feed_tweet, parent, false);
        return new TweetViewHolder(v, listener);
    }

    public void bindView(TweetViewHolder holder, TweetDataItem tweetDataItem) {
        // Joins the author name and the tweet's nick, so author "Club" with nick "club" shows
        // "Club @club".
        holder.name.setText(tweetDataItem.getAuthorName() + " @" + tweetDataItem.getTweet().getNickName());
        holder.text.setText(tweetDataItem.getTweet().getText());
    }

    public class TweetViewHolder extends FeedItemViewHolder {
        public TextView name;
        public TextView text;
        public ImageView tweetImage;
        TweetDataItem item;

        public TweetViewHolder(View v, ItemViewListener listener) {
            super(v);
            this.feedListener = listener;
            name = (TextView) v.findViewById(R.id.tweet_name);
            text = (TextView) v.findViewById(R.id.tweet_text);
            tweetImage = (ImageView) v.findViewById(R.id.tweet_image);
            // The holder is its own click listener, and onClick below handles the tap.
            v.setOnClickListener(this);
        }

        @Override
        public void bind(FeedDataItem dataItem, ItemFeedArgsForCooladata itemFeedArgs) {
            this.feedArgs = itemFeedArgs;
            // The cast requires the feed to bind only TweetDataItem rows to this holder; any other
            // item type throws here.
            this.item = (TweetDataItem) dataItem;
            bindView(this, item);
        }

        @Override
        public void onClick(View view) {
            // item is set only in bind, so a tap relies on bind having run first. Analytics are
            // sent before the listener moves on.
            item.sendClickFromFeedAnalytics(context, screenName);
            feedListener.onTweetClick(item, view);
        }
    }
}
