/*
 * Callbacks a feed view implements: show a tweet, a match, an Outbrain item, an article list with
 * its title URL, order, reactions and source, or a title; also toggle loading and refresh.
 */
package com.garvonor.app.listeners;

import com.garvonor.app.common.SortOrder;
import com.garvonor.app.util.FeedSource;
import com.garvonor.data.model.Match;
import com.garvonor.data.model.dataItems.ArticleDataItem;
import com.garvonor.data.model.dataItems.OutbrainDataItem;
import com.garvonor.data.model.dataItems.Reaction;
import com.garvonor.data.model.dataItems.TweetDataItem;

import java.util.List;

public interface FeedViewCallback {
	public void showTweet(TweetDataItem tweet);
	public void showMatch(Match match);
	public void showOutbrain(OutbrainDataItem outbrainDataItem);
	public void showArticles(List<ArticleDataItem> feeds, String titleUrl, boolean shouldDisplayLoading, SortOrder order, List <Reaction> existingReactions, FeedSource source);
	public void showTitle(String title);
	public void setLoading(boolean b);
	public void refresh();
}
