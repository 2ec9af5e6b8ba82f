/*
 * Binds an article row and its reaction, share and comment counts. bindView keeps the given view
 * as rowView, builds a fresh ArticleViewHolder for it, and binds the view, the data and the
 * actions. bindReactions reads its count and image views from rowView, so rowView must first be
 * set by bindView or by the four-argument constructor.
 */
package com.garvonor.app.views;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvonor.data.model.dataItems.ArticleDataItem;
import com.garvonor.data.model.dataItems.FeedDataItem;
import com.garvonor.realmad.R;

public class ArticleReactionsItem extends  ArticleItemBase{
    public View rowView;
    public ArticleReactionsItem(final Context context, final String screenName, Fragment fragment) {
        super(context, screenName, fragment);
    }
    public ArticleReactionsItem(Context context, String screenName, Fragment articleFragment, View rowView) {
        super(context, screenName, articleFragment);
        this.rowView = rowView;

    }
    public void bindView(View view, FeedDataItem itemDataItem) {
        rowView = view;
        ArticleViewHolder holder = new ArticleViewHolder(view);
        bindArticleView(view, holder);
        bindArticleData(holder, (ArticleDataItem) itemDataItem);
        bindArticleActions((ArticleDataItem) itemDataItem, holder);
    }
    public void bindReactions(ArticleDataItem articleDataItem){
        TextView countReactions = (TextView) rowView.findViewById(R.id.count_reactions);
        ImageView reactionImage = (ImageView) rowView.findViewById(R.id.reaction_image);
        bindReactionImage(reactionImage, countReactions, articleDataItem);
        // Each count is picked by a key: "PostReactions_" for reactions, "shares" for shares and
        // "Post_" for comments.
        bindCount(countReactions, articleDataItem, "PostReactions_");
        bindCount((TextView) rowView.findViewById(R.id.count_shares), articleDataItem, "shares");
        bindCount((TextView) rowView.findViewById(R.id.count_comments), articleDataItem, "Post_");
    }

}
