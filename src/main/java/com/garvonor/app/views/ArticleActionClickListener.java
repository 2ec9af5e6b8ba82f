/*
 * Forwards each click to ArticleItemBase.handleArticleClick with the owning item, the article
 * bound when the listener was made, and the clicked view.
 */
package com.garvonor.app.views;

import android.view.View;

import com.garvonor.data.model.dataItems.ArticleDataItem;

class ArticleActionClickListener implements View.OnClickListener {
    @Override
    public void onClick(View view) {
        ArticleItemBase.handleArticleClick(this.owner, this.article, view);
    }

    final ArticleItemBase owner;
    final ArticleDataItem article;

    ArticleActionClickListener(ArticleItemBase owner, ArticleDataItem article) {
        this.owner = owner;
        this.article = article;
    }

}
