/*
 * Click callbacks for an article or a tweet, each given the clicked view; article clicks also pass
 * whether to hide an ad.
 */
package com.garvonor.app.listeners;

import android.view.View;

import com.garvonor.data.model.dataItems.ArticleDataItem;
import com.garvonor.data.model.dataItems.TweetDataItem;

public interface ItemViewListener {
	void onArticleClick(ArticleDataItem item, View eventView, boolean hideAd);
	void onTweetClick(TweetDataItem item, View eventView);
}
