/*
 * Creates feed view holders for plain articles by inflating item_feed_article with the parent's
 * layout params, without attaching it, and wrapping it in an ArticleViewHolder.
 */
package com.garvonor.app.views;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garvonor.realmad.R;

public class ArticleItem extends ArticleItemBase {

    public ArticleItem(final Context context, final String screenName, Fragment fragment) {
        super(context, screenName, fragment);
    }

    public FeedItemViewHolder createViewHolder(ViewGroup parent) {

        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_feed_article, parent, false);
        return new ArticleViewHolder(v);
    }

}
