/*
 * Adapts a feed to a RecyclerView. A few header rows (the CUSTOMIZE_PN_ITEM_VIEW row and match
 * rows) come first, then the posts, with one optional ad row and Outbrain recommendation rows
 * spread among the posts. headerCount tracks the header rows: setFeedList moves them to the front
 * of each new list, and ad and Outbrain positions are counted past them. setFeedList places the ad
 * row and then any stored Outbrain items; fetchOutbrain loads recommendations in the background,
 * onResult swaps them in, and onAdFailed takes the ad row out. The host fragment must implement
 * FeedListener and the item listener interfaces used for view holders.
 */
package com.garvonor.app.feed;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.garvonor.app.Analytics;
import com.garvonor.app.AppPreferences;
import com.garvonor.app.Application;
import com.garvonor.app.ConfigFragment;
import com.garvonor.app.common.AppInfo;
import com.garvonor.app.listeners.ItemViewListener;
import com.garvonor.app.listeners.SpecialItemListener;
import com.garvonor.app.views.ArticleItem;
import com.garvonor.app.views.CustomizePnItem;
import com.garvonor.app.views.DfpAdItem;
import com.garvonor.app.views.DfpAdItem.AdLoadCallback;
import com.garvonor.app.views.FeedItemViewHolder;
import com.garvonor.app.views.MatchItem;
import com.garvonor.app.views.OutbrainItem;
import com.garvonor.app.views.StandardMatchItem;
import com.garvonor.app.views.TweetItem;
import com.garvonor.app.views.VideoItem;
import com.garvonor.app.views.VideosPagerItem;
import com.garvonor.data.FtbApiClient;
import com.garvonor.data.GarvonorClient;
import com.garvonor.data.InterstitialAdManager;
import com.garvonor.data.model.FeedItemMatch;
import com.garvonor.data.model.ItemFeedArgsForCooladata;
import com.garvonor.data.model.Match;
import com.garvonor.data.model.dataItems.FeedDataItem;
import com.garvonor.data.model.dataItems.FeedDataItem.ViewType;
import com.garvonor.data.model.dataItems.FeedItemForViewWithoutData;
import com.garvonor.data.model.dataItems.FeedItemList;
import com.garvonor.data.model.dataItems.MatchDataItem;
import com.garvonor.data.model.dataItems.OutbrainDataItem;

import com.widget.sdk.loader.WidgetCallback;
import com.widget.sdk.model.WidgetItem;
import com.widget.sdk.model.WidgetResponse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FeedAdapter extends RecyclerView.Adapter implements WidgetCallback, AdLoadCallback {
    private FeedItemList feedList;
    /**
     * Rows as displayed. After setFeedList this is the list that feedList's getter returned, with
     * the header rows added in front; appendFeedItems and insertFeatureItems add through that
     * getter and notify positions in items.
     */
    private List<FeedDataItem> items;
    private Fragment fragment;
    private FeedListener listener;
    private Context context;
    private String feedKey;
    private String feedId;
    private ArrayList<OutbrainDataItem> outbrainItems;
    /**
     * Highest position bound so far; it starts at 2 and resetMaxPosition sets it back to 2.
     */
    private int maxViewedPosition;
    private FeedItemMatch featuredMatch;
    /**
     * Row index of the ad, counted past the header rows; the first Outbrain row goes here too when
     * no ad row holds it.
     */
    private int adPosition;
    /**
     * Step between Outbrain rows: the preference for posts between them plus one, so 4 posts
     * between gives 5.
     */
    private int adInterval;
    /**
     * This field is static, so every adapter shares it and each constructor replaces it.
     */
    private static AppPreferences prefs;
    private boolean adEnabled;
    private boolean outbrainFetching;
    private int outbrainCounter;
    private String screenName;
    /**
     * Number of rows before the posts: one for the customize row and one for each match row that
     * was inserted.
     */
    int headerCount;
    private boolean showCustomizePn;
    private boolean adLoaded;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewTypeIntCode) {
        return createViewHolderForType(parent, viewTypeIntCode);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((FeedItemViewHolder) holder, position);
    }

    public FeedAdapter(Context context, Fragment fragment, String screenName, String feedKey, String feedId) {
        this.context = context;
        this.outbrainFetching = false;
        this.showCustomizePn = false;
        this.outbrainCounter = 0;
        this.maxViewedPosition = 2;
        this.feedList = new FeedItemList();
        prefs = AppPreferences.getInstance(context);
        this.adPosition = prefs.getFirstObIndex();
        this.adInterval = prefs.getPostsBetweenOutbrain() + 1;
        this.adEnabled = prefs.isEnableOutbrainOnFeed();
        this.listener = (FeedListener) fragment;
        this.feedKey = feedKey;
        this.feedId = feedId;
        this.fragment = fragment;
        this.screenName = screenName;
        this.outbrainItems = new ArrayList();
        this.items = new ArrayList();
        this.showCustomizePn = ConfigFragment.getInstance().shouldShowCustomizePn(this.feedKey);
        addCustomizeItem();
    }

    /** The feed as loaded: its first page, which further pages join. */
    public FeedItemList getFeedList() {
        return this.feedList;
    }

    public void setFeedList(FeedItemList feedList) {
        this.feedList = feedList;
        List<FeedDataItem> newList = feedList.getFeedItemArrayList();
        // Header rows move from the old items into indexes 0 to headerCount-1 of the new list,
        // keeping their old order.
        for (int i = 0; i < this.headerCount; i++) {
            newList.add(i, this.items.get(i));
        }
        this.items = newList;
        notifyDataSetChanged();
        // The ad row is added before the Outbrain rows so that insertOutbrainItems can see it and
        // step past it.
        addAdItem();
        insertOutbrainItems();
    }

    /**
     * Featured posts go in before the first row not pinned to the top; when every row is pinned or
     * the feed is empty, nothing is added.
     */
    public void insertFeatureItems(FeedItemList featureList) {
        for (int i = 0; i < getItemCount(); i++) {
            if (!this.items.get(i).isPinnedToFeedTop()) {
                List<FeedDataItem> newFeaturePosts = featureList.getFeedItemArrayList();
                this.feedList.getFeedItemArrayList().addAll(i, newFeaturePosts);
                notifyItemRangeInserted(i, newFeaturePosts.size());
                return;
            }
        }
    }

    public void appendFeedItems(FeedItemList morePostsList) {
        this.feedList.getFeedItemArrayList().addAll(morePostsList.getFeedItemArrayList());
        int nrOfItemToAppend = morePostsList.getFeedItemArrayList().size();
        // Rows were added at the end, so the range starts at the new size minus the number added;
        // for example, 20 rows after adding 5 gives positions 15 to 19.
        notifyItemRangeInserted(this.items.size() - nrOfItemToAppend, nrOfItemToAppend);
    }

    private void addAdItem() {
        // adPosition is counted past the header rows, as in insertOutbrainItems and onAdFailed; a
        // feed shorter than that (a language with few posts) gets no ad row.
        if (shouldShowAd() && this.adPosition + this.headerCount <= this.items.size()) {
            // With adPosition 3 and one header row, the ad becomes row 4, after three posts.
            this.items.add(this.adPosition + this.headerCount, new FeedItemForViewWithoutData(ViewType.DFP_AD_FEED_ITEM_VIEW));
            notifyItemInserted(this.adPosition + this.headerCount);
        }
    }

    private boolean shouldShowAd() {
        // The ad appears only when the in-feed ad preference is on and this is the feed of the
        // client's current team, keyed "Team" plus its id.
        return AppPreferences.getInstance(this.context).isAdInFeed() && this.feedKey.equals("Team" + Application.getClient().getTeam().getId());
    }

    /**
     * This is called from the constructor while items is empty, so the row lands at 0 and
     * headerCount goes from 0 to 1.
     */
    private void addCustomizeItem() {
        if (this.showCustomizePn) {
            this.items.add(0, new FeedItemForViewWithoutData(ViewType.CUSTOMIZE_PN_ITEM_VIEW));
            notifyItemInserted(0);
            this.headerCount++;
        }
    }

    private boolean shouldFetchOutbrain() {
        // Outbrain is fetched only when it is enabled for feeds, no fetch is running, and feedId
        // appears in the configured language list; a null list blocks the fetch.
        return this.adEnabled && !this.outbrainFetching && prefs.getObFeedLanguages() != null && Arrays.asList(prefs.getObFeedLanguages()).contains(this.feedId) && this.feedList != null;
    }

    private void addMatchItems() {
        if (AppInfo.isSingleMatchMode()) {
            addLiveMatch();
        } else {
            addPrevAndNextMatches();
        }
    }

    /**
     * In single-match mode one match row is shown, below the customize row when there is one: the
     * previous match if it is still in progress, else the next match, else the previous one.
     */
    private void addLiveMatch() {
        int position = this.showCustomizePn ? 1 : 0;
        if (this.featuredMatch == null) {
            return;
        }
        if (this.featuredMatch.getPrevMatch() != null && this.featuredMatch.getPrevMatch().isMatchInProgress()) {
            insertMatch(position, this.featuredMatch.getPrevMatch());
        } else if (this.featuredMatch.getNextMatch() != null) {
            insertMatch(position, this.featuredMatch.getNextMatch());
        } else if (this.featuredMatch.getPrevMatch() != null) {
            insertMatch(position, this.featuredMatch.getPrevMatch());
        }
    }

    /**
     * The previous match goes first, then the next match right below it, both after the customize
     * row when it is shown.
     */
    private void addPrevAndNextMatches() {
        int position = this.showCustomizePn ? 1 : 0;
        if (this.featuredMatch == null) {
            return;
        }
        if (this.featuredMatch.getPrevMatch() != null) {
            insertMatch(position, this.featuredMatch.getPrevMatch());
            position++;
        }
        if (this.featuredMatch.getNextMatch() != null) {
            insertMatch(position, this.featuredMatch.getNextMatch());
        }
    }

    /**
     * An empty feed gets no match row. A row that is already a match is replaced in place, so
     * calling setFeaturedMatch again updates rows without raising headerCount. Otherwise the match
     * is inserted, or appended when position is past the end, and counts as a header.
     */
    private void insertMatch(int position, Match match) {
        if (getItemCount() <= 0) {
            return;
        }
        if (this.items.size() <= position) {
            this.items.add(new MatchDataItem(match));
            notifyItemInserted(position);
            this.headerCount++;
        } else if (this.items.get(position).getType() == ViewType.MATCH_FEED_ITEM_VIEW) {
            this.items.set(position, new MatchDataItem(match));
            notifyItemChanged(position);
        } else {
            this.items.add(position, new MatchDataItem(match));
            notifyItemInserted(position);
            this.headerCount++;
        }
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    public FeedDataItem getItem(int position) {
        return this.items.get(position);
    }

    /**
     * The fragment is cast to ItemViewListener or SpecialItemListener here, so it must implement
     * both. Match rows use MatchItem in single-match mode and StandardMatchItem otherwise.
     */
    public FeedItemViewHolder createViewHolderForType(ViewGroup parent, int viewTypeIntCode) {
        FeedItemViewHolder viewHolder = null;
        switch (ViewType.getViewTypeByCode(viewTypeIntCode)) {
            case ARTICLE_VIEW_TYPE:
                viewHolder = new ArticleItem(this.context, this.screenName, this.fragment).createViewHolder(parent);
                break;
            case TWEET_VIEW_TYPE:
                viewHolder = new TweetItem(this.context, this.screenName, ViewType.TWEET_VIEW_TYPE).createViewHolder(parent, (ItemViewListener) this.fragment);
                break;
            case TWEET_WITH_IMAGE_VIEW_TYPE:
                viewHolder = new TweetItem(this.context, this.screenName, ViewType.TWEET_WITH_IMAGE_VIEW_TYPE).createViewHolder(parent, (ItemViewListener) this.fragment);
                break;
            case MATCH_FEED_ITEM_VIEW:
                if (AppInfo.isSingleMatchMode()) {
                    viewHolder = new MatchItem(this.context).createViewHolder(parent, (SpecialItemListener) this.fragment);
                    break;
                }
                viewHolder = new StandardMatchItem(this.context).createViewHolder(parent, (SpecialItemListener) this.fragment);
                break;
            case VIDEO_SINGLE_ITEM_VIEW:
                viewHolder = new VideoItem(this.context, this.listener).createViewHolder(parent, (SpecialItemListener) this.fragment);
                break;
            case VIDEOS_PAGER_ITEM_VIEW:
                viewHolder = new VideosPagerItem(this.context, this.listener).createViewHolder(parent, (SpecialItemListener) this.fragment);
                break;
            case CUSTOMIZE_PN_ITEM_VIEW:
                viewHolder = new CustomizePnItem(this.context).createViewHolder(parent, (SpecialItemListener) this.fragment);
                break;
            case OUTBRAIN_RCMND_ITEM_VIEW:
                // The counter moves when a holder is created, not on each bind, so recycled
                // holders don't add to it.
                this.outbrainCounter = nextOutbrainOffset(this.outbrainCounter);
                viewHolder = new OutbrainItem(this.context, this.listener).createViewHolder(parent, (SpecialItemListener) this.fragment);
                break;
            case DFP_AD_FEED_ITEM_VIEW:
                viewHolder = new DfpAdItem(this).createViewHolder(this.context, parent, this.feedKey);
                break;
        }
        return viewHolder;
    }

    /**
     * The host's args object is stamped with this row's position, and maxViewedPosition rises to
     * this position when it is higher.
     */
    public void bindItem(FeedItemViewHolder holder, int position) {
        ItemFeedArgsForCooladata feedArgs = this.listener.getCooladataArgs();
        feedArgs.setItemPositionInFeed(position);
        if (position > this.maxViewedPosition) {
            this.maxViewedPosition = position;
        }
        holder.bind(this.items.get(position), feedArgs);
    }

    @Override
    public int getItemViewType(int position) {
        return this.items.get(position).getTypeIntCode();
    }

    public ViewType getViewType(int position) {
        return this.items.get(position).getType();
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getItemCount() {
        return this.items != null ? this.items.size() : 0;
    }

    /**
     * Until some row past 6 has been bound, the counter restarts at 1; after that it grows by one
     * per call, for example 1, then 2 and 3 once row 7 has been reached.
     */
    private int nextOutbrainOffset(int currentOffset) {
        if (this.maxViewedPosition > 6) {
            return currentOffset + 1;
        }
        return 1;
    }

    public int getMaxPosition() {
        return this.maxViewedPosition;
    }

    public void resetMaxPosition() {
        this.maxViewedPosition = 2;
    }

    public void setFeaturedMatch(FeedItemMatch featuredMatch) {
        this.featuredMatch = featuredMatch;
        addMatchItems();
    }

    public void fetchOutbrain() {
        if (shouldFetchOutbrain()) {
            // The URL is FtbApiClient.websiteUrl followed by feedId. outbrainFetching blocks further
            // fetches until the success or failure callback clears it.
            String outbrainUrl = FtbApiClient.websiteUrl + this.feedId;
            this.outbrainFetching = true;
            GarvonorClient.loadWidget(outbrainUrl, "SDK_2", this);
        }
    }

    /**
     * A null response or a null document list counts as zero items. The count is logged, and zero
     * leaves the earlier Outbrain rows in place.
     */
    @Override
    public void onResult(WidgetResponse widgetResponse) {
        this.outbrainFetching = false;
        ArrayList<WidgetItem> widgetItems = widgetResponse != null ? widgetResponse.getDocuments() : null;
        int nrOfObItems = 0;
        if (widgetItems != null) {
            nrOfObItems = widgetItems.size();
        }
        Analytics.getInstance().trackEvent(this.context, "Outbrain", "Feed - Fetch ", "Count: " + nrOfObItems);
        addOutbrainItems(widgetItems, nrOfObItems);
    }

    private void addOutbrainItems(ArrayList<WidgetItem> widgetItems, int nrOfNewOutbrainItems) {
        if (nrOfNewOutbrainItems > 0) {
            // A response replaces the stored items and their rows. insertOutbrainItems places all
            // stored items, and setFeedList places them again in a new list.
            if (this.items.removeAll(this.outbrainItems)) {
                notifyDataSetChanged();
            }
            this.outbrainItems.clear();
            for (WidgetItem widgetItem : widgetItems) {
                this.outbrainItems.add(new OutbrainDataItem(widgetItem));
            }
            insertOutbrainItems();
        }
    }

    /**
     * Outbrain rows go at adPosition past the headers and then every adInterval rows, one step
     * further on when the ad row holds that first spot. For example, with adPosition 3, one
     * header, interval 5 and the ad at 4, rows land at 9, 14 and 19 while the list is long enough
     * and items remain; a position equal to the size appends.
     */
    private void insertOutbrainItems() {
        if (this.outbrainItems.size() > 0) {
            int adPositionTemp = this.adPosition + this.headerCount;
            int counter = 0;
            if (adPositionTemp < this.items.size() && this.items.get(adPositionTemp).getType() == ViewType.DFP_AD_FEED_ITEM_VIEW) {
                adPositionTemp += this.adInterval;
            }
            while (this.items.size() >= adPositionTemp && counter < this.outbrainItems.size()) {
                this.items.add(adPositionTemp, this.outbrainItems.get(counter));
                notifyItemInserted(adPositionTemp);
                counter++;
                adPositionTemp += this.adInterval;
            }
        }
    }

    @Override
    public void onError(Exception e) {
        // Clearing the flag lets the next fetchOutbrain call try again.
        this.outbrainFetching = false;
        Analytics.getInstance().trackEvent(this.context, "Outbrain", "Feed - Fetch ", "Failure");
    }

    public int getOutbrainCounter() {
        return this.outbrainCounter;
    }

    public void resetOutbrainCounter() {
        this.outbrainCounter = 0;
    }

    /**
     * Returns the index of the first article row with this id, or -1 when none matches or items is
     * null.
     */
    public int indexOfArticle(String articleId) {
        if (this.items != null) {
            for (FeedDataItem dataItem : this.items) {
                if (dataItem.getType() == ViewType.ARTICLE_VIEW_TYPE && dataItem.getId().equals(articleId)) {
                    return this.items.indexOf(dataItem);
                }
            }
        }
        return -1;
    }

    /**
     * Call this only while the customize row is shown: it removes row 0 whatever that row is and
     * lowers headerCount. The dismissal is recorded in ConfigFragment for this feedKey.
     */
    public void dismissCustomizeItem() {
        ConfigFragment.getInstance().setCustomizePnDismissed(this.feedKey);
        this.showCustomizePn = false;
        this.items.remove(0);
        this.headerCount--;
        notifyItemRemoved(0);
    }

    @Override
    public void onAdLoaded() {
        if (!this.adLoaded) {
            this.adLoaded = true;
        }
    }

    @Override
    public void onAdFailed(int errorCode) {
        String errorName = InterstitialAdManager.errorCodeName(errorCode);
        Analytics.getInstance().trackEvent(Application.getAppContext(), this.screenName, "DFP feed item error",
                "DFP feed item not loaded error code is: " + errorName);
        // Removes the ad's row at adPosition + headerCount, if that row is still the ad.
        int position = this.adPosition + this.headerCount;
        if (position < this.items.size() && this.items.get(position).getType() == ViewType.DFP_AD_FEED_ITEM_VIEW) {
            this.items.remove(position);
            notifyDataSetChanged();
        }
    }

    /**
     * Host contract: the constructor casts the fragment to this type, and bindItem takes its
     * analytics args from getCooladataArgs.
     */
    public interface FeedListener {
        void onFeedSelected(Bundle bundle);

        void onFeedRequested();

        ItemFeedArgsForCooladata getCooladataArgs();
    }
}
