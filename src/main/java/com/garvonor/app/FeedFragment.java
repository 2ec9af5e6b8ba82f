package com.garvonor.app;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garvonor.app.feed.FeedAdapter;
import com.garvonor.app.listeners.SpecialItemListener;
import com.garvonor.app.posts.BasicPostPageFragment;
import com.garvonor.app.posts.PostContentBundles;
import com.garvonor.app.posts.PostVideoFragment;
import com.garvonor.data.FtbApiClient;
import com.garvonor.data.GarvonorClient;
import com.garvonor.data.model.FeedItemMatch;
import com.garvonor.data.model.ItemFeedArgsForCooladata;
import com.garvonor.data.model.dataItems.ArticleDataItem;
import com.garvonor.data.model.dataItems.FeedItemList;
import com.garvonor.data.model.dataItems.MatchDataItem;
import com.garvonor.data.model.dataItems.OutbrainDataItem;
import com.garvonor.data.model.dataItems.TweetDataItem;
import com.garvonor.realmad.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The news feed of the user's team: its first page with the close matches and the posts' counts,
 * further pages as the list reaches its end, and a reload on pull to refresh. A post, a video or
 * a recommendation opens over the feed; a match goes to the host's SpecialItemListener.
 */
public class FeedFragment extends Fragment implements FeedAdapter.FeedListener, SpecialItemListener {
    public static final String SCREEN_NAME = "Feed";
    FeedAdapter feedAdapter;
    FeedLoader feedLoader;
    PreloadTask preloadTask;
    private SwipeRefreshLayout refreshLayout;
    private String feedKey;
    private int nextPage = 1;
    private boolean hasMore;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_feed, container, false);
        View loadingView = view.findViewById(R.id.feed_loading);
        loadingView.setOnTouchListener(new ConsumeTouchListener(this));
        feedLoader = new FeedLoader(loadingView);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.feed_refresh);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                onFeedRequested();
            }
        });
        feedKey = "Team" + Application.getClient().getTeam().getId();
        feedAdapter = new FeedAdapter(getActivity(), this, SCREEN_NAME, feedKey, ConfigFragment.getInstance().getLanguage());
        RecyclerView feedList = (RecyclerView) view.findViewById(R.id.feed_list);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        feedList.setLayoutManager(layoutManager);
        feedList.setAdapter(feedAdapter);
        feedList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (layoutManager.findLastVisibleItemPosition() >= feedAdapter.getItemCount() - 1) {
                    onLoadMore();
                }
            }
        });
        view.post(new LoadTaskRunnable(this));
        return view;
    }

    @Override
    public void onFeedRequested() {
        if (preloadTask == null || preloadTask.getStatus() == AsyncTask.Status.FINISHED) {
            nextPage = 1;
            getView().post(new LoadTaskRunnable(this));
        }
    }

    @Override
    public void onLoadMore() {
        if (hasMore && preloadTask.getStatus() == AsyncTask.Status.FINISHED) {
            hasMore = false;
            getView().post(new LoadTaskRunnable(this));
        }
    }

    /** Opens the post page, or the player for a video, over the feed. */
    @Override
    public void onFeedSelected(Bundle bundle) {
        Fragment page = bundle.containsKey(PostVideoFragment.KEY_VIDEO) ? new PostVideoFragment() : new BasicPostPageFragment();
        page.setArguments(bundle);
        getChildFragmentManager().beginTransaction().replace(R.id.feed_post, page).commit();
    }

    /** A new object each call, as FeedAdapter.bindItem sets the position of one row on it. */
    @Override
    public ItemFeedArgsForCooladata getCooladataArgs() {
        return new ItemFeedArgsForCooladata(feedKey);
    }

    @Override
    public void onArticleClick(ArticleDataItem item, View eventView, boolean hideAd) {
        onFeedSelected(PostContentBundles.toBundle(item));
    }

    @Override
    public void onTweetClick(TweetDataItem item, View eventView) {
        onFeedSelected(PostContentBundles.toBundle(item));
    }

    @Override
    public void onMatchClick(MatchDataItem item) {
        if (getActivity() instanceof SpecialItemListener) {
            ((SpecialItemListener) getActivity()).onMatchClick(item);
        }
    }

    @Override
    public void onOutbrainClick(OutbrainDataItem item) {
        item.setUrlToLoadOnClick();
        item.sendClickFromFeedAnalytics(getActivity(), SCREEN_NAME);
        onFeedSelected(PostContentBundles.toBundle(item));
    }

    /** The loading layer over the feed, hidden once a load is done. */
    class FeedLoader {
        final View loadingView;

        FeedLoader(View loadingView) {
            this.loadingView = loadingView;
        }

        void onLoaded() {
            loadingView.setVisibility(View.GONE);
            refreshLayout.setRefreshing(false);
        }
    }

    /**
     * Loads the next feed page of the user's team; with the first page also the team's close
     * matches. The counts of the page's articles go to AppPreferences' count table.
     */
    class PreloadTask extends AsyncTask<Void, Void, FeedItemList> {
        final FeedFragment this$0 = FeedFragment.this;
        final int page = nextPage;
        FeedItemMatch match;

        @Override
        protected FeedItemList doInBackground(Void... params) {
            GarvonorClient client = Application.getClient();
            String teamId = String.valueOf(client.getTeam().getId());
            FeedItemList list;
            try {
                list = new FeedItemList(client.getFeedPage(teamId, false, page, null, null, null, null, FtbApiClient.DataSource.FROM_NETWORK, null));
            } catch (Exception e) {
                return null;
            }
            ArrayList<String> ids = new ArrayList<String>();
            for (ArticleDataItem article : list.getFeedArticleArrayList()) {
                ids.add(article.getId());
            }
            // The posts show without the matches or counts when those fail to load.
            try {
                if (page == 1) {
                    match = client.getCloseMatches(FtbApiClient.DataSource.FROM_NETWORK, teamId);
                }
                AppPreferences prefs = AppPreferences.getInstance(Application.getAppContext());
                HashMap<String, String> counts = prefs.getCountTable();
                counts.putAll(client.getStringMapForIds(ids));
                prefs.setCountTable(counts);
                prefs.persistAll();
            } catch (Exception e) {
            }
            return list;
        }

        @Override
        protected void onPostExecute(FeedItemList list) {
            if (list != null && page == 1) {
                feedAdapter.setFeedList(list);
                feedAdapter.setFeaturedMatch(match);
                feedAdapter.fetchOutbrain();
            } else if (list != null) {
                feedAdapter.appendFeedItems(list);
            }
            hasMore = list != null && !list.getFeedItemArrayList().isEmpty();
            nextPage = list != null ? page + 1 : page;
            if (getView() != null) {
                getView().post(new RefreshRunnable(this));
            }
        }
    }
}
