package com.garvonor.app.views;

import android.view.View;

import com.garvonor.app.AdAnalytics;
import com.garvonor.app.Analytics;
import com.garvonor.app.Application;
import com.garvonor.data.GarvonorClient;
import com.garvonor.data.model.dataItems.ArticleDataItem;

class ArticleShareClickListener implements View.OnClickListener {
    @Override
    public void onClick(View view) {
        // Starts the share first, then logs the tap to both Analytics and AdAnalytics with the
        // feed as the source, and counts the share on the counter host.
        owner.shareHelper.share(this.article.getArticle(), 0, "");
        Analytics.getInstance().trackEvent(this.owner.context, this.owner.screenName, "User tapped Share on article from feed ", this.article.getUrl());
        AdAnalytics.trackEvent("share_pannel", article.getId(), "feed");
        GarvonorClient client = Application.getClient();
        client.trackShare(article.getId(), client.hasAccount() ? client.getAccount().getUser().getId() : "", article.getArticle().getAuthor());


    }

    final ArticleItemBase owner;
    final ArticleDataItem article;

    ArticleShareClickListener(ArticleItemBase owner, ArticleDataItem article) {
        this.owner = owner;
        this.article = article;
    }
}
