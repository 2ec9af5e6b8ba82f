/*
 * Logs a comment tap with the article URL, then opens comments for the article, anchored on the
 * row view that holds its thumbnail.
 */
package com.garvonor.app.views;

import android.view.View;

import com.garvonor.app.Analytics;
import com.garvonor.data.model.dataItems.ArticleDataItem;
import com.garvonor.realmad.R;

class ArticleCommentClickListener implements View.OnClickListener {
    @Override
    public void onClick(View view) {
        Analytics.getInstance().trackEvent(this.owner.context, this.owner.screenName, "User tapped Comment on article from feed", this.article.getUrl());
        // walk up the parents to the row view that holds the thumbnail
        View foundView = view;
        // Stops at the first view whose subtree has a thumbnail (the clicked view included), after
        // 50 steps up, or at a null parent, so the view passed on may be null.
        for (int i = 0; i < 50 && (foundView != null && foundView.findViewById(R.id.thumbnail) == null); i++) {
            foundView = (View) foundView.getParent();
        }
        owner.commentHelper.openComments(this.article, foundView);
    }

    final ArticleItemBase owner;
    final ArticleDataItem article;

    ArticleCommentClickListener(ArticleItemBase owner, ArticleDataItem article) {
        this.owner = owner;
        this.article = article;
    }
}
