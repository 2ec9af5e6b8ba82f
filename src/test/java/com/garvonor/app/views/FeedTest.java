/*
 * Exercises the feed screen end to end against the local server. Before each test MainActivity
 * starts with team 1 selected and no followed teams; its FeedFragment's RecyclerView and
 * FeedAdapter are then taken. Each show() waits until the recommendation row has arrived, which
 * ends the first page's loading. rows() flattens the adapter into "type id" strings so whole feeds
 * compare as lists, and holder() forces a tall layout so far positions get view holders. Tests
 * then click rows, votes and buttons, and await the server or the app's logs for the effect.
 */
package com.garvonor.app.views;

import static android.os.Looper.getMainLooper;
import static com.garvonor.stubserver.LocalServerRule.await;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brightcove.player.view.BaseVideoView;
import com.garvonor.app.AppPreferences;
import com.garvonor.app.Application;
import com.garvonor.app.FeedFragment;
import com.garvonor.app.MainActivity;
import com.garvonor.app.feed.FeedAdapter;
import com.garvonor.app.posts.PostContentBundles;
import com.garvonor.app.posts.PostPageFragment;
import com.garvonor.app.util.VerticalViewPager;
import com.garvonor.data.FtbApiClient;
import com.garvonor.data.GarvonorClient;
import com.garvonor.data.model.LeagueTeamItem;
import com.garvonor.data.model.dataItems.FeedDataItem.ViewType;
import com.garvonor.realmad.R;
import com.garvonor.data.InterstitialAdManager;
import com.garvonor.stubserver.LocalServerRule;
import com.garvonor.stubserver.WidgetHandler;
import com.google.android.gms.ads.AdRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The feed's jobs through FeedFragment in MainActivity against the local server. */
@RunWith(RobolectricTestRunner.class)
public class FeedTest {
    @ClassRule
    public static final LocalServerRule server = new LocalServerRule();
    private MainActivity host;
    private FeedFragment feed;
    private RecyclerView list;
    private FeedAdapter adapter;

    @Before
    public void openFeed() throws Exception {
        // Reset before every test because aFailedAdRemovesOnlyTheAdRow switches it to no-fill; the
        // static setting would otherwise carry into later tests.
        AdRequest.setTestLoadError(-1);
        LocalServerRule.startApp();
        GarvonorClient client = Application.getClient();
        client.selectTeam(client.getTeamById("1"), false);
        AppPreferences prefs = AppPreferences.getInstance(Application.getAppContext());
        // An empty list keeps the feed to one team page; aFollowedTeamsFeedIsTheNextPage adds team
        // 5 to get a second one.
        prefs.setFollowedTeams(new ArrayList<LeagueTeamItem>());
        show();
    }

    @After
    public void settle() throws Exception {
        LocalServerRule.settle();
    }

    private void show() throws Exception {
        // setup() takes the activity through create, start and resume, and makes it visible; the
        // idle below then runs what those steps posted.
        host = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();
        feed = (FeedFragment) host.getSupportFragmentManager().findFragmentById(R.id.main_content);
        list = (RecyclerView) feed.getView().findViewById(R.id.feed_list);
        adapter = (FeedAdapter) list.getAdapter();
        // Rows come in before the recommendation row, so once it is there the first page is
        // complete and row positions are fixed for the test.
        await(() -> rows().contains("OUTBRAIN_RCMND_ITEM_VIEW"));
    }

    /** Each row's type, and the id of post rows. */
    private List<String> rows() {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            ViewType type = adapter.getViewType(i);
            // Customize, ad and recommendation rows carry no post, so they add only their type;
            // post rows add "type id", as in "ARTICLE_VIEW_TYPE 1".
            boolean post = type != ViewType.CUSTOMIZE_PN_ITEM_VIEW && type != ViewType.DFP_AD_FEED_ITEM_VIEW && type != ViewType.OUTBRAIN_RCMND_ITEM_VIEW;
            rows.add(post ? type + " " + adapter.getItem(i).getId() : type.toString());
        }
        return rows;
    }

    /** A pull to refresh: the feed's first page again, then its recommendations. */
    private void refresh() throws Exception {
        // The count is taken before the request, so the wait ends only on a fetch logged after it,
        // not on the first load's fetch.
        long fetched = fetches();
        feed.onFeedRequested();
        await(() -> fetches() > fetched);
    }

    private static long fetches() {
        // Counts every Analytics log line whose message starts with the fetch event prefix; each
        // loaded feed page with recommendations adds one.
        return ShadowLog.getLogsForTag("Analytics").stream().filter(log -> log.msg.startsWith("event Outbrain / Feed - Fetch ")).count();
    }

    private FeedItemViewHolder holder(int position) {
        // An exact 9000 px tall layout binds every row of a short feed at once;
        // findViewHolderForAdapterPosition returns null for a position with no laid-out view.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(9000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 9000);
        return (FeedItemViewHolder) list.findViewHolderForAdapterPosition(position);
    }

    @Test
    public void feedShowsTheTeamsPostsWithPinnedAdAndRecommendationRows() throws Exception {
        // Customize row first, then the match row and the posts, with the ad row at position 5 and
        // the recommendation row last: nine rows.
        assertEquals(Arrays.asList("CUSTOMIZE_PN_ITEM_VIEW", "MATCH_FEED_ITEM_VIEW 105", "ARTICLE_VIEW_TYPE 1", "TWEET_WITH_IMAGE_VIEW_TYPE 2",
                "ARTICLE_VIEW_TYPE 3", "DFP_AD_FEED_ITEM_VIEW", "VIDEO_SINGLE_ITEM_VIEW 4", "TWEET_VIEW_TYPE 6", "OUTBRAIN_RCMND_ITEM_VIEW"), rows());
        // Row 2 is article 1, whose comment count shows as 4.
        assertEquals("4", ((TextView) holder(2).itemView.findViewById(R.id.count_comments)).getText().toString());
        holder(2).itemView.findViewById(R.id.share_button).performClick();
        // The share reaches the server asynchronously, so the server's shares count for post 1 is
        // polled until it reads "1".
        await(() -> "1".equals(Application.getClient().getPostCounts(new ArrayList<>(Arrays.asList("1"))).get("shares1")));
        // A holder's position in feed equals its adapter position, here 2 and 3.
        assertEquals(2, holder(2).feedArgs.getItemPositionInFeed());
        assertEquals(3, holder(3).feedArgs.getItemPositionInFeed());
    }

    @Test
    public void aRefreshShowsEachRowOnce() throws Exception {
        List<String> rows = rows();
        refresh();
        // A refresh replaces the rows instead of appending them, so the list is unchanged.
        assertEquals(rows, rows());
    }

    @Test
    public void loadMoreAppendsTheNextPage() throws Exception {
        // Laying out down to position 8, the last row, starts the next page's load; its three rows
        // take the count from 9 to 12.
        holder(8);
        await(() -> adapter.getItemCount() == 12);
        // The video gallery row's item id is empty, so its entry ends in a space.
        assertEquals(Arrays.asList("ARTICLE_VIEW_TYPE 7", "VIDEOS_PAGER_ITEM_VIEW ", "ARTICLE_VIEW_TYPE 9"), rows().subList(9, 12));
    }

    @Test
    public void aFailedAdRemovesOnlyTheAdRow() throws Exception {
        List<String> rows = rows();
        // List.remove(Object) drops the first equal entry, the single ad row.
        rows.remove("DFP_AD_FEED_ITEM_VIEW");
        AdRequest.setTestLoadError(AdRequest.ERROR_CODE_NO_FILL);
        // The no-fill error is set before the new activity is built, so its ad request fails.
        show();
        holder(5);
        shadowOf(getMainLooper()).idle();
        // Only the first rows.size() rows are compared, so rows appended after them do not affect
        // the check.
        assertEquals(rows, rows().subList(0, rows.size()));
    }

    @Test
    public void voteIsSavedSentAndItsResultShown_undoReopensIt() throws Exception {
        // Position 1 is match 105's row.
        MatchItem.BettingMatchViewHolder match = (MatchItem.BettingMatchViewHolder) holder(1);
        match.homeVoteButton.performClick();
        // The vote is saved in preferences under match 105 as soon as the button is clicked,
        // before any reply.
        assertEquals("1", AppPreferences.getInstance(host).getFtb90UserBets().get(105));
        // The stats layout gets one line per choice; with this the only vote, choice 1 shows 100%.
        await(() -> match.statsLayout.getChildCount() == 3);
        assertEquals("1: 100%", ((TextView) match.statsLayout.getChildAt(0)).getText().toString());
        // Another layout pass gives the stats lines real top and bottom values for the comparison
        // below.
        holder(1);
        // Each choice's share on its own line.
        assertTrue(match.statsLayout.getChildAt(1).getTop() >= match.statsLayout.getChildAt(0).getBottom());
        assertEquals(Integer.valueOf(1), Application.getClient().getVbetsDistribution("105").get("1"));
        match.undoButton.performClick();
        // Undo removes the saved vote and shows the vote buttons again.
        assertNull(AppPreferences.getInstance(host).getFtb90UserBets().get(105));
        assertEquals(View.VISIBLE, match.homeVoteLayout.getVisibility());
    }

    @Test
    public void recommendationClickIsReportedAndOpensItsUrl() throws Exception {
        // Position 8 is the recommendation row; the click opens its page in the feed's child
        // fragment manager, under feed_post.
        holder(8).itemView.performClick();
        shadowOf(getMainLooper()).idle();
        Bundle opened = feed.getChildFragmentManager().findFragmentById(R.id.feed_post).getArguments();
        String url = PostContentBundles.toPostContent(opened).getUrl();
        assertTrue(url, url.startsWith("http://www.realmad.example/"));
        // The click report reaches the server's widget handler asynchronously, so the test waits
        // for it.
        await(() -> !WidgetHandler.getClicks().isEmpty());
    }

    @Test
    public void articleAndVideoRowsOpenOverTheFeedAndBackClosesThem() throws Exception {
        // Row 2 is article 1; its article row neighbour is article 3 at position 4.
        holder(2).itemView.performClick();
        shadowOf(getMainLooper()).idle();
        Fragment page = feed.getChildFragmentManager().findFragmentById(R.id.feed_post);
        // The feed's articles with the tapped one shown, and their reactions.
        assertEquals("3", PostContentBundles.toPostContentList(page.getArguments()).get(1).getId());
        assertEquals(0, page.getArguments().getInt(PostPageFragment.KEY_POSITION));
        // The page's open animation hides the row's image, which stays in the feed below.
        await(() -> holder(2).itemView.findViewById(R.id.thumbnail).getVisibility() == View.INVISIBLE);
        // The open page shows three reaction views for article 1.
        assertEquals(3, ((ViewGroup) page.getView().findViewById(R.id.post_reactions)).getChildCount());
        // Swiped to the next post, the page hides that row's picture instead, and shows both again as it closes.
        ((VerticalViewPager) page.getView().findViewById(R.id.viewpager)).setCurrentItem(1);
        shadowOf(getMainLooper()).idle();
        assertEquals(View.VISIBLE, holder(2).itemView.findViewById(R.id.thumbnail).getVisibility());
        assertEquals(View.INVISIBLE, holder(adapter.indexOfArticle("3")).itemView.findViewById(R.id.thumbnail).getVisibility());
        host.onBackPressed();
        // One second of looper time lets the close animation finish before the page fragment is
        // gone.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(feed.getChildFragmentManager().findFragmentById(R.id.feed_post));
        assertEquals(View.VISIBLE, holder(2).itemView.findViewById(R.id.thumbnail).getVisibility());
        assertEquals(View.VISIBLE, holder(adapter.indexOfArticle("3")).itemView.findViewById(R.id.thumbnail).getVisibility());
        // Row 6 is video 4.
        holder(6).itemView.performClick();
        shadowOf(getMainLooper()).idle();
        // The video plays through the player from the app's host, after its preroll.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(BaseVideoView.PREROLL_MILLIS));
        View video = feed.getChildFragmentManager().findFragmentById(R.id.feed_post).getView();
        // The expected URL is built from the server's port at run time, so it holds whatever port
        // the rule chose.
        assertEquals("http://127.0.0.1:" + server.getPort() + "/videos/v4", ((BaseVideoView) video.findViewById(R.id.video_view)).getList().get(0).getUrl());
        assertEquals(View.GONE, video.findViewById(R.id.video_cover).getVisibility());
        // Playing the video records a read of post 4, which the server's counts show once it
        // arrives.
        await(() -> Application.getClient().getPostCounts(new ArrayList<>(Arrays.asList("4"))).get("reads4") != null);
        host.onBackPressed();
        shadowOf(getMainLooper()).idle();
        assertNull(feed.getChildFragmentManager().findFragmentById(R.id.feed_post));
        assertTrue(ShadowLog.getLogsForTag("AdAnalytics").stream().anyMatch(log -> log.msg.startsWith("video closed 4 ")));
        // Back closed only the video page; the activity itself stays open.
        assertFalse(host.isFinishing());
    }

    @Test
    public void aFollowedTeamsFeedIsTheNextPage() throws Exception {
        // Following team 5 before show() gives the feed pager a second page, for that team.
        AppPreferences.getInstance(host).setFollowedTeams(Arrays.asList(new LeagueTeamItem(Application.getClient().getTeamById("5"))));
        show();
        ViewPager pager = (ViewPager) feed.getView().findViewById(R.id.feed_pager);
        pager.setCurrentItem(1);
        // The second page's list is taken from the pager's second child view.
        list = (RecyclerView) pager.getChildAt(1).findViewById(R.id.feed_list);
        adapter = (FeedAdapter) list.getAdapter();
        // Article 12 marks that the followed team's feed has loaded.
        await(() -> rows().contains("ARTICLE_VIEW_TYPE 12"));
        // The team's last match is over: its row offers no vote.
        MatchItem.BettingMatchViewHolder match = (MatchItem.BettingMatchViewHolder) holder(rows().indexOf("MATCH_FEED_ITEM_VIEW 302"));
        assertEquals(View.GONE, match.homeVoteLayout.getVisibility());
        FtbApiClient api = new FtbApiClient(Application.getAppContext(), "en");
        await(() -> api.getCountsFromUrl("", FtbApiClient.DataSource.FROM_NETWORK, "http://127.0.0.1:" + server.getPort() + "/get?key=Logins_5", true).get("logins") != null);
    }

    @Test
    public void dismissedCustomizeRowStaysDismissed() throws Exception {
        // Dismissing the customize row moves match 105's row to the top.
        holder(0).itemView.findViewById(R.id.dismiss_button).performClick();
        assertEquals("MATCH_FEED_ITEM_VIEW 105", rows().get(0));
        List<String> rows = rows();
        refresh();
        assertEquals(rows, rows());
        // A new activity still leaves the row out, so the dismissal outlives both the refresh and
        // the screen.
        show();
        assertEquals("MATCH_FEED_ITEM_VIEW 105", rows().get(0));
    }

    @Test
    public void liveMinutesLikeHalfTimeAreRead() {
        // Half time "HT" and added time "45+2" both read as minute 45.
        assertEquals(45, MatchItemBase.parseMinute("HT"));
        assertEquals(45, MatchItemBase.parseMinute("45+2"));
    }

    @Test
    public void theBetweenArticlesInterstitialShowsAtItsTurn() throws Exception {
        // A single shared instance, so its counter spans the two openings below.
        InterstitialAdManager ads = InterstitialAdManager.getInstance();
        holder(2).itemView.performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(0, ads.getFeedCounter());
        holder(2).itemView.performClick();
        shadowOf(getMainLooper()).idle();
        // The first opening leaves the counter at 0, and the second raises it to 1.
        assertEquals(1, ads.getFeedCounter());
    }
}
