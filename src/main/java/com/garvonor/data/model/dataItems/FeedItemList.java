/*
 * Holds a feed's rows and reactions, turning API items into FeedDataItem rows through
 * PostContentBundles, and lets callers pull out just the article rows. Crashlytics breadcrumbs
 * record an empty input list and a feed that has rows but no articles.
 */
package com.garvonor.data.model.dataItems;

import com.crashlytics.android.Crashlytics;
import com.garvonor.app.common.AppInfo;
import com.garvonor.app.posts.PostContentBundles;
import com.garvonor.data.model.FeedDataListFromApi;
import com.garvonor.data.model.FeedItemFromApi;

import java.util.ArrayList;
import java.util.List;

public class FeedItemList {

    private List<FeedDataItem> feed;

    private List<Reaction> reactions;

    public FeedItemList() {
        feed = new ArrayList<FeedDataItem>();
    }

    /**
     * With a null dataList, feed and reactions both stay null; getFeedArticleArrayList handles the
     * null feed.
     */
    public FeedItemList(FeedDataListFromApi dataList) {
        if (dataList != null) {
            this.setFeedItemsList(dataList.getFeedItemArrayList());
            this.setReactions(dataList.getReactions());
        }
    }

    public List<FeedDataItem> getFeedItemArrayList() {
        return feed;
    }

    public void setReactions(List<Reaction> reactions) {
        this.reactions = reactions;
    }

    public void setFeedItemsList(List<FeedItemFromApi> feedItemsList) {
        // Replaces any previous rows rather than appending; the emptiness log check runs after
        // conversion.
        feed = new ArrayList<FeedDataItem>();
        for (FeedItemFromApi feedItemFromApi : feedItemsList)
            feed.add(PostContentBundles.toFeedDataItem(feedItemFromApi));
        if (!AppInfo.isNotEmpty(feedItemsList))
            Crashlytics.log("setFeedItemsList() : feedItemsList = " + feedItemsList);

    }

    public ArrayList<ArticleDataItem> getFeedArticleArrayList() {
        ArrayList<ArticleDataItem> articleListFromFeedItems = new ArrayList<ArticleDataItem>();
        // instanceof keeps ArticleDataItem rows in feed order and skips every other row type.
        if (feed != null)
            for (FeedDataItem item : feed)
                if (item instanceof ArticleDataItem)
                    articleListFromFeedItems.add((ArticleDataItem) item);
        generateCrashlyticsLog(articleListFromFeedItems);
        return articleListFromFeedItems;
    }

    private void generateCrashlyticsLog(ArrayList<ArticleDataItem> articleListFromFeedItems) {
        // Nothing is logged when both the feed and the article list have entries.
        if (AppInfo.isNotEmpty(feed) && AppInfo.isNotEmpty(articleListFromFeedItems))
            return;
        String log = "";
        if (feed == null)
            log += "feed = " + "null ";
        else
            log += "feed = " + "size " + feed.size();
        log += " articleList = ";
        if (articleListFromFeedItems == null)
            log += "null ";
        else
            log += "size " + articleListFromFeedItems.size();
        // Only a non-empty feed with zero articles is reported, as e.g. "feed = size 2 articleList
        // = size 0 items in feed : TWEET_VIEW_TYPE : <id> MATCH_FEED_ITEM_VIEW : <id> ".
        if (AppInfo.isNotEmpty(feed) && !AppInfo.isNotEmpty(articleListFromFeedItems)) {
            log += " items in feed : ";
            for (int i = 0; i < feed.size(); i++)
                log += feed.get(i).getType() + " : " + feed.get(i).getId() + " ";
            Crashlytics.log("getFeedArticleArrayList() : " + log);
        }
    }

    public List<Reaction> getReactions() {
        return reactions;
    }

    public void setFeed(List<FeedDataItem> feedItems){
        // Stores the caller's list itself, so later changes to that list show up in this feed.
        this.feed = feedItems;
    }
}
