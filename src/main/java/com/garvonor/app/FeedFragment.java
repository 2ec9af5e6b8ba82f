/*
 * Builds one swipeable page per news feed (the user's team, then the followed teams and leagues)
 * and keeps each page's load state in its FeedPage. Loads run one at a time through PreloadTask.
 * showFeed, pull to refresh and reaching a list's end each ask for one, and the task writes its
 * result to the page that was shown when it started. The fields page and feedAdapter are set
 * together in showFeed, and the FeedListener and SpecialItemListener callbacks act on that page.
 * Those callbacks open posts in the feed_post container and match details through MatchesFragment.
 */
package com.garvonor.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.garvonor.app.feed.FeedAdapter;
import com.garvonor.app.listeners.SpecialItemListener;
import com.garvonor.app.posts.BasicPostPageFragment;
import com.garvonor.app.posts.PostContentFragment;
import com.garvonor.app.posts.PostContentBundles;
import com.garvonor.app.posts.PostPageFragment;
import com.garvonor.app.posts.PostVideoFragment;
import com.garvonor.data.FtbApiClient;
import com.garvonor.data.GarvonorClient;
import com.garvonor.data.InterstitialAdManager;
import com.garvonor.data.model.FeedItemMatch;
import com.garvonor.data.model.ItemFeedArgsForCooladata;
import com.garvonor.data.model.LeagueTeamItem;
import com.garvonor.data.model.Match;
import com.garvonor.data.model.dataItems.ArticleDataItem;
import com.garvonor.data.model.dataItems.FeedItemList;
import com.garvonor.data.model.dataItems.MatchDataItem;
import com.garvonor.data.model.dataItems.OutbrainDataItem;
import com.garvonor.data.model.dataItems.PostContentItem;
import com.garvonor.data.model.dataItems.TweetDataItem;
import com.garvonor.realmad.R;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * The news feeds on the main screen, one page each: the user's team, then the followed teams and
 * leagues. A feed loads its first page with the team's close matches and the posts' counts when it
 * is first shown, further pages as its list reaches the end, and again on pull to refresh. A post,
 * a video or a recommendation opens over the feeds, a match's details over the main screen.
 */
public class FeedFragment extends Fragment implements FeedAdapter.FeedListener, SpecialItemListener {
    /**
     * Screen name given to every FeedAdapter and to recommendation click tracking.
     */
    public static final String SCREEN_NAME = "Feed";
    FeedAdapter feedAdapter;
    FeedLoader feedLoader;
    /**
     * The last load. A first-page load starts only when it is absent or finished, and a further
     * page only when it is finished.
     */
    PreloadTask preloadTask;
    private final List<FeedPage> pages = new ArrayList<FeedPage>();
    /**
     * The shown feed; onFeedRequested, onLoadMore, the image toggle and the post callbacks all act
     * on it.
     */
    private FeedPage page;
    private ViewPager pager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_feed, container, false);
        View loadingView = view.findViewById(R.id.feed_loading);
        loadingView.setOnTouchListener(new ConsumeTouchListener(this));
        feedLoader = new FeedLoader(loadingView);
        LeagueTeamItem team = new LeagueTeamItem(Application.getClient().getTeam());
        List<LeagueTeamItem> feeds = new ArrayList<LeagueTeamItem>();
        feeds.add(team);
        feeds.addAll(AppPreferences.getInstance(getActivity()).getFollowedTeams());
        feeds.addAll(AppPreferences.getInstance(getActivity()).getFollowedLeagues());
        // A view made again (a team switch's refresh) starts over from the current feeds.
        pages.clear();
        for (LeagueTeamItem feed : feeds) {
            // Keeps the team, every league, and each followed team except one with the team's own
            // id, so the team never gets two pages. With team 5 and followed teams 5 and 7, the
            // pages are 5 then 7.
            if (feed == team || feed.isLeague() || !team.getId().equals(feed.getId())) {
                pages.add(new FeedPage(inflater, feed));
            }
        }
        pager = (ViewPager) view.findViewById(R.id.feed_pager);
        // The pages' views already exist. instantiateItem hands the pager the FeedPage itself as
        // the page key, and isViewFromObject matches it back by its view.
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // destroyItem must take a view out of the pager before it is added again, since
                // addView throws for a view that still has a parent.
                container.addView(pages.get(position).view);
                return pages.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView(((FeedPage) object).view);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return ((FeedPage) object).view == view;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return pages.get(position).feed.getName();
            }
        });
        // pages always holds the team first, so position 0 exists, and showing it starts its first
        // load.
        showFeed(this, 0);
        // The banner's resume, pause and destroy calls follow the fragment's lifecycle below.
        InterstitialAdManager.getInstance().showFeedBottomBanner((FrameLayout) view.findViewById(R.id.feed_bottom_banner), getActivity());
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        InterstitialAdManager.getInstance().resumeBanner();
    }

    @Override
    public void onPause() {
        InterstitialAdManager.getInstance().pauseBanner();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        InterstitialAdManager.getInstance().destroyBanner();
        super.onDestroyView();
    }

    /** Shows the feed at the position, loading its first page if it has none yet. */
    static void showFeed(FeedFragment fragment, int position) {
        // page and feedAdapter change together, so the callbacks and the adapter field refer to
        // the same feed.
        fragment.page = fragment.pages.get(position);
        fragment.feedAdapter = fragment.page.adapter;
        if (!fragment.page.feed.isLeague()) {
            Application.getClient().trackTeamView(fragment.page.feed.getId());
        }
        // nextPage stays 1 until a first page has loaded, because PreloadTask advances it only on
        // success. A feed shown again after loading keeps its list, and one whose first load
        // failed tries again.
        if (fragment.page.nextPage == 1) {
            fragment.onFeedRequested();
        }
    }

    /** A post page hides its post's feed image (value true) as it opens over it, and shows it again (false) as it closes. */
    private final BroadcastReceiver imageToggle = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The holder is null when the post's row is off screen or not bound, and then there is
            // nothing to toggle.
            RecyclerView.ViewHolder holder = page.list.findViewHolderForAdapterPosition(page.adapter.indexOfArticle(intent.getStringExtra(PostContentFragment.KEY_POST_ID)));
            if (holder != null) {
                holder.itemView.findViewById(R.id.thumbnail).setVisibility(intent.getBooleanExtra(PostContentFragment.KEY_VALUE, false) ? View.INVISIBLE : View.VISIBLE);
            }
        }
    };

    @Override
    public void onStart() {
        super.onStart();
        // Registered only from start to stop, so toggles sent while the fragment is stopped are
        // not received.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(imageToggle, new IntentFilter("TOGGLE_FEED_IMAGES_VISIBILITY"));
    }

    @Override
    public void onStop() {
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(imageToggle);
        super.onStop();
    }

    @Override
    public void onFeedRequested() {
        // A refresh while a load runs is dropped. Resetting nextPage to 1 makes the next load
        // replace the list rather than append to it.
        if (preloadTask == null || preloadTask.getStatus() == AsyncTask.Status.FINISHED) {
            page.nextPage = 1;
            // The load begins from the pager's message queue, after the current callback has
            // returned.
            pager.post(new LoadTaskRunnable(this));
        }
    }

    @Override
    public void onLoadMore() {
        if (page.hasMore && preloadTask.getStatus() == AsyncTask.Status.FINISHED) {
            // Cleared before the load is posted so that further scroll events at the list's end
            // post no second load. PreloadTask sets it again from the page it gets.
            page.hasMore = false;
            pager.post(new LoadTaskRunnable(this));
        }
    }
    /** Opens the post page, or the player for a video, over the feed. */
    @Override
    public void onFeedSelected(Bundle bundle) {
        // A bundle with a video key opens the player, any other a post page. replace keeps at most
        // one open in feed_post.
        Fragment page = bundle.containsKey(PostVideoFragment.KEY_VIDEO) ? new PostVideoFragment() : new BasicPostPageFragment();
        page.setArguments(bundle);
        getChildFragmentManager().beginTransaction().replace(R.id.feed_post, page).commit();
    }

    /** The feed page's articles with the tapped one open (a post of another kind alone), and the feed's reactions. */
    private Bundle toArguments(PostContentItem item) {
        // indexOf finds the tapped item among the loaded articles. Tweets and recommendations give
        // -1 and open alone at index 0, while the third article opens the whole list at index 2.
        FeedItemList loaded = page.adapter.getFeedList();
        List<ArticleDataItem> articles = loaded.getFeedArticleArrayList();
        int position = articles.indexOf(item);
        return PostPageFragment.toArguments(position < 0 ? Collections.singletonList(item) : articles, Math.max(position, 0), new Gson().toJson(loaded.getReactions()));
    }

    /** Back closes the post page or video open over the feed; false when none is open. */
    boolean closePost() {
        // A post page is left to close itself, and any other fragment there is removed at once.
        // The result is true whenever something was open, so the back press is consumed.
        Fragment open = getChildFragmentManager().findFragmentById(R.id.feed_post);
        if (open instanceof PostPageFragment) {
            ((PostPageFragment) open).close();
        } else if (open != null) {
            getChildFragmentManager().beginTransaction().remove(open).commit();
        }
        return open != null;
    }

    /** A new object each call, as FeedAdapter.bindItem sets the position of one row on it. */
    @Override
    public ItemFeedArgsForCooladata getCooladataArgs() {
        // Keyed by the shown feed's key, such as "Team5".
        return new ItemFeedArgsForCooladata(page.feedKey);
    }

    @Override
    public void onArticleClick(ArticleDataItem item, View eventView, boolean hideAd) {
        // The between-articles interstitial: InterstitialAdManager counts the openings and shows it at its turn.
        InterstitialAdManager ads = InterstitialAdManager.getInstance();
        if (!hideAd && ads.canShowFeed(AppPreferences.getInstance(getActivity()))) {
            ads.showFeedAd(getActivity());
        }
        // The article opens whether or not the ad was shown.
        onFeedSelected(toArguments(item));
    }

    @Override
    public void onTweetClick(TweetDataItem item, View eventView) {
        onFeedSelected(toArguments(item));
    }

    @Override
    public void onMatchClick(MatchDataItem item) {
        Match match = item.getMatch();
        // Match details open through MatchesFragment rather than in feed_post, so closePost does
        // not see them.
        MatchesFragment.open(getActivity(), MatchDetailsFragment.newInstance(match.getMatchId(), match.getUnixStartDate(), match.getHomeId(), match.getAwayId()), "match_details");
    }

    @Override
    public void onOutbrainClick(OutbrainDataItem item) {
        // The item is prepared and its click tracked under this screen's name before it opens as a
        // lone post.
        item.setUrlToLoadOnClick();
        item.sendClickFromFeedAnalytics(getActivity(), SCREEN_NAME);
        onFeedSelected(toArguments(item));
    }

    /** One feed's page: its list, adapter and paging. */
    class FeedPage {
        final LeagueTeamItem feed;
        final String feedKey;
        final View view;
        final SwipeRefreshLayout refreshLayout;
        final FeedAdapter adapter;
        final RecyclerView list;
        /**
         * The page number the next load asks for; 1 means the next load replaces the list.
         */
        int nextPage = 1;
        /**
         * True only after a load returned a non-empty page; onLoadMore does nothing while it is
         * false.
         */
        boolean hasMore;

        FeedPage(LayoutInflater inflater, LeagueTeamItem feed) {
            this.feed = feed;
            // Keys the feed for analytics: a league with id 8 gives "League8", a team with id 5
            // gives "Team5".
            this.feedKey = (feed.isLeague() ? "League" : "Team") + feed.getId();
            // Inflated without a parent, as the pager adds and removes the view itself.
            view = inflater.inflate(R.layout.feed_page, null);
            refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.feed_refresh);
            refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // Pulling any page reloads the shown one, which is the page being pulled.
                    onFeedRequested();
                }
            });
            adapter = new FeedAdapter(getActivity(), FeedFragment.this, SCREEN_NAME, feedKey, ConfigFragment.getInstance().getLanguage());
            list = (RecyclerView) view.findViewById(R.id.feed_list);
            final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            list.setLayoutManager(layoutManager);
            list.setAdapter(adapter);
            list.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    // Only the shown page asks for more, since loads target the shown page. With
                    // 20 rows, the request fires once row 19 is visible.
                    if (page == FeedPage.this && layoutManager.findLastVisibleItemPosition() >= adapter.getItemCount() - 1) {
                        onLoadMore();
                    }
                }
            });
        }
    }

    /** The loading layer over the feeds, hidden once a load is done. */
    class FeedLoader {
        final View loadingView;

        FeedLoader(View loadingView) {
            this.loadingView = loadingView;
        }

        void onLoaded() {
            // Every page's refresh spinner stops, not only the spinner of the page that loaded.
            loadingView.setVisibility(View.GONE);
            for (FeedPage each : pages) {
                each.refreshLayout.setRefreshing(false);
            }
        }
    }

    /**
     * Loads the next page of the shown feed; with the first page of a team's feed also the team's
     * close matches. The counts of the page's articles go to AppPreferences' count table. Once a
     * feed has loaded, swiping to the next feed selects it.
     */
    class PreloadTask extends AsyncTask<Void, Void, FeedItemList> {
        final FeedFragment fragment = FeedFragment.this;
        /**
         * target and number are captured when the task is built, so a swipe during the load does
         * not redirect its result.
         */
        final FeedPage target = page;
        final int number = page.nextPage;
        /**
         * Set only for a team's first page, and left null when that fetch fails.
         */
        FeedItemMatch match;

        @Override
        protected FeedItemList doInBackground(Void... params) {
            GarvonorClient client = Application.getClient();
            String id = target.feed.getId();
            FeedItemList list;
            try {
                // If the page itself fails, the task ends with null, which leaves nextPage
                // unchanged so the same page is asked for again.
                list = new FeedItemList(client.getFeedPage(id, target.feed.isLeague(), number, null, null, null, null, FtbApiClient.DataSource.FROM_NETWORK, null));
            } catch (Exception e) {
                return null;
            }
            ArrayList<String> ids = new ArrayList<String>();
            for (ArticleDataItem article : list.getFeedArticleArrayList()) {
                ids.add(article.getId());
            }
            // The posts show without the matches or counts when those fail to load.
            try {
                if (number == 1 && !target.feed.isLeague()) {
                    match = client.getCloseMatches(FtbApiClient.DataSource.FROM_NETWORK, id);
                }
                AppPreferences prefs = AppPreferences.getInstance(Application.getAppContext());
                // The count table is read, merged and written back. New counts overwrite old ones
                // for the same post ids, and other ids keep theirs.
                HashMap<String, String> counts = prefs.getCountTable();
                counts.putAll(client.getPostCounts(ids));
                prefs.setCountTable(counts);
            } catch (Exception e) {
            }
            return list;
        }

        @Override
        protected void onPostExecute(FeedItemList list) {
            // A first page replaces the list and its featured match, which is null for a league or
            // after a failed match fetch. Later pages append.
            if (list != null && number == 1) {
                target.adapter.setFeedList(list);
                target.adapter.setFeaturedMatch(match);
                target.adapter.fetchOutbrain();
            } else if (list != null) {
                target.adapter.appendFeedItems(list);
            }
            // An empty or failed page stops loading more. nextPage moves on only after success, so
            // a loaded page 2 gives 3 and a failed page 2 stays 2.
            target.hasMore = list != null && !list.getFeedItemArrayList().isEmpty();
            target.nextPage = list != null ? number + 1 : number;
            // setOnPageChangeListener replaces the listener set by the previous load, so each
            // finished load leaves exactly one.
            pager.setOnPageChangeListener(new PageChangeListener(this));
            pager.post(new RefreshRunnable(this));
            // A feed selected while this one loaded has its turn now.
            if (page != target && page.nextPage == 1) {
                pager.post(new LoadTaskRunnable(FeedFragment.this));
            }
        }
    }
}
