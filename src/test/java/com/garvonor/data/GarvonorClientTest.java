/*
 * Calls the data client directly, outside any screen, against the local server the settings point
 * at. Before each test the preferences are reset, a session is started, the leagues are loaded and
 * team 1 is selected. Reads are checked through the returned model objects. Writes such as
 * reactions, shares, votes and view tracking are followed by reads of the server's counts, with
 * await where the write goes out asynchronously. Empty cache reads and the server's error envelope
 * must both surface as ApiException.
 */
package com.garvonor.data;

import static com.garvonor.stubserver.LocalServerRule.await;
import static org.junit.Assert.*;

import com.garvonor.app.AppPreferences;
import com.garvonor.app.Application;
import com.garvonor.data.FtbApiClient.DataSource;
import com.garvonor.data.model.Account;
import com.garvonor.data.model.FeedDataListFromApi;
import com.garvonor.data.model.FeedItemFromApi;
import com.garvonor.data.model.FeedItemMatch;
import com.garvonor.data.model.LeagueTeamItem;
import com.garvonor.data.model.LeaguesTables;
import com.garvonor.data.model.Match;
import com.garvonor.data.model.MatchesInformation;
import com.garvonor.data.model.Vbets;
import com.garvonor.stubserver.ApiHandler;
import com.garvonor.stubserver.LocalServerRule;
import com.google.gson.Gson;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The data layer's jobs through GarvonorClient against the local server, which the settings point at. */
@RunWith(RobolectricTestRunner.class)
public class GarvonorClientTest {
    /**
     * A class rule, so one server serves every test in the class.
     */
    @ClassRule
    public static final LocalServerRule server = new LocalServerRule();
    private GarvonorClient client;

    @Before
    public void chooseTeam() throws Exception {
        // Fresh preferences, as in a new process: an earlier test's start saved init params there.
        java.lang.reflect.Field instance = AppPreferences.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // For a static field the first argument, the receiver, is ignored; the second clears it,
        // so the next getInstance builds new preferences.
        instance.set(null, null);
        client = Application.getClient();
        client.initSession(Application.getAppContext());
        client.refreshLeagues();
        // Leagues are refreshed before team 1 is looked up by id and selected.
        client.selectTeam(client.getTeamById("1"), false);
    }

    private static List<String> ids(FeedDataListFromApi feed) {
        List<String> ids = new ArrayList<>();
        for (FeedItemFromApi item : feed.getFeedItemArrayList()) {
            // Video rows give their video's id and gallery rows their first video's id, so a page
            // mixes ids like "v13a" with plain post ids.
            ids.add(item.isVideo() ? item.getVideoItem().getId() : item.isVideoGallery() ? item.getVideoGalery().get(0).getId() : item.getId());
        }
        return ids;
    }

    @Test
    public void teamLeaguesAndAccount() throws Exception {
        assertEquals("Realmad", client.getTeam().getName());
        assertEquals("Primera League", client.getLeagueInformation().getName());
        assertEquals(2, client.getLeagues().size());
        assertEquals("10", client.getCups().get(0).getLeagueInformation().getId());
        // Team 6 belongs to league 2, the second of the two leagues.
        assertEquals("2", client.getLeagueIdByTeamId("6"));

        // The account returned by login is tied to the selected team 1.
        Account account = client.login("42", "token");
        assertEquals("1", account.getTeam().getId());
        assertTrue(client.hasAccount());
        // With true, selectTeam returns the account moved to team 5, and the league information
        // follows the new team.
        assertEquals("5", client.selectTeam(client.getTeamById("5"), true).getTeam().getId());
        assertEquals("Island League", client.getLeagueInformation().getName());
        // A later login still gives team 5, so the choice was stored for the account.
        assertEquals("5", client.login("42", "token").getTeam().getId());
        client.clearSession();
        // clearSession drops the account.
        assertFalse(client.hasAccount());
    }

    @Test
    public void followedTeamsAndLeaguesResyncAndWidenUpcoming() throws Exception {
        AppPreferences prefs = AppPreferences.getInstance(Application.getAppContext());
        prefs.setFollowedTeams(Arrays.asList(new LeagueTeamItem(client.getTeamById("6"))));
        prefs.setFollowedLeagues(Arrays.asList(new LeagueTeamItem(client.getLeagueOrCupById("2").getLeagueInformation()),
                new LeagueTeamItem(client.getLeagueOrCupById("10").getLeagueInformation())));
        // refreshData renames the followed team from fresh data and cuts the two followed leagues
        // to one.
        client.refreshData();
        assertEquals("Redside", prefs.getFollowedTeams().get(0).getName());
        assertEquals(1, prefs.getFollowedLeagues().size());
        // Following team 6 widens the upcoming list; its third match is 203.
        assertEquals(203, client.getUpcomingMatches(DataSource.FROM_NETWORK).getMatches().get(2).getMatchId());
        // A followed team that the leagues no longer list adds no league.
        prefs.setFollowedTeams(Arrays.asList(new Gson().fromJson("{\"id\":\"99\"}", LeagueTeamItem.class)));
        assertEquals(105, client.getUpcomingMatches(DataSource.FROM_NETWORK).getMatches().get(0).getMatchId());
    }

    @Test
    public void feedsByCategoryLeagueTeamAndPage() throws Exception {
        // The page number is the second argument: page 1, then page 2 of the "news" feed.
        assertEquals(Arrays.asList("1", "2", "4", "5", "6"), ids(client.getFeed(DataSource.FROM_NETWORK, 1, "news", null, null)));
        assertEquals(Arrays.asList("8", "v13a", "9"), ids(client.getFeed(DataSource.FROM_NETWORK, 2, "news", null, null)));
        assertEquals(Arrays.asList("10", "11"), ids(client.getFeedPage("1", false, 1, null, null, null, null, DataSource.FROM_NETWORK, Arrays.asList("es"))));
        assertEquals(Arrays.asList("12"), ids(client.getFeedPage("2", true, 1, null, null, null, null, DataSource.FROM_NETWORK, null)));
        assertEquals(Arrays.asList("7"), ids(client.getCategoryFeed(DataSource.FROM_NETWORK, "en", Arrays.asList("de", "en"))));
        assertEquals("Transfers", client.getCategories(DataSource.FROM_NETWORK).getCategories().get(1).getText());
        assertEquals("Realmad win the derby", client.getArticleWithReactions("1", DataSource.FROM_NETWORK).getArticle().getTitle());
    }

    @Test
    public void matchesTablesAndStats() throws Exception {
        LeaguesTables.LeagueTable table = client.getLeaguesTables(DataSource.FROM_NETWORK).getTables().get(0);
        assertEquals("1", table.getTeams().get(0).getTeamId());
        assertEquals(6, table.getTeams().get(0).getPoints());
        assertEquals("Continental Cup: Semi-final", client.getKnockouts(DataSource.FROM_NETWORK).getRounds().get(0).getName());
        assertEquals("Griez", client.getStats(DataSource.FROM_NETWORK).getPlayers().get(0).getName());

        // Team 1's close matches: 105, still in progress at 1-0, and 107 next.
        FeedItemMatch close = client.getCloseMatches(DataSource.FROM_NETWORK, "1");
        assertEquals(105, close.getPrevMatch().getMatchId());
        assertTrue(close.getPrevMatch().isMatchInProgress());
        assertEquals("1-0", close.getPrevMatch().getScore());
        assertEquals(107, close.getNextMatch().getMatchId());
        assertEquals(2, client.getLiveMatchDetails("105", DataSource.FROM_NETWORK).getStream().getEvents().size());

        MatchesInformation days = client.getMatches(DataSource.FROM_NETWORK);
        // getCurrentDay is an index into the match day list.
        assertEquals("Matchday 3", days.getMatchDays().get(days.getCurrentDay()).getName());
        List<Match> upcoming = client.getUpcomingMatches(DataSource.FROM_NETWORK).getMatches();
        assertEquals(Arrays.asList(105, 106), Arrays.asList(upcoming.get(0).getMatchId(), upcoming.get(1).getMatchId()));
        assertEquals(6, client.getTeamMatches(1, DataSource.FROM_NETWORK).getMatches().size());
        assertEquals(5, client.getNotifications(DataSource.FROM_NETWORK).getItems().size());
    }

    @Test
    public void countsFollowReactionsSharesAndReads() throws Exception {
        // Two users react to post 3 with "2" and "1", so reaction "2" counts 1, and the
        // PostReactions_3 total reads "2".
        client.postReaction("u1", "3", "a1", "2");
        client.postReaction("u2", "3", "a1", "1");
        assertEquals(Integer.valueOf(1), client.getPostReactions("3", DataSource.FROM_NETWORK).get("2"));
        client.trackShare("3", "u1", client.getArticleWithReactions("3", DataSource.FROM_NETWORK).getArticle().getAuthor());
        // Page 1's ids are 1, 2, 4, 5, 6, so the item at index 2 is video 4, whose read shows as
        // reads4.
        FeedItemFromApi video = client.getFeed(DataSource.FROM_NETWORK, 1, "news", null, null).getFeedItemArrayList().get(2);
        client.trackVideoView(video.getVideoItem());
        // The share and the video view go out asynchronously, so both counts are polled together.
        await(() -> "1".equals(client.getPostCounts(new ArrayList<>(Arrays.asList("3"))).get("shares3"))
                && "1".equals(client.getPostCounts(new ArrayList<>(Arrays.asList("4"))).get("reads4")));
        assertEquals("2", client.getPostCounts(new ArrayList<>(Arrays.asList("3"))).get("PostReactions_3"));
        client.trackTeamView("1");
        FtbApiClient api = new FtbApiClient(Application.getAppContext(), "en");
        // trackTeamView("1") brings the server's Logins_1 count to 1.
        await(() -> Integer.valueOf(1).equals(api.getCountsFromUrl("", DataSource.FROM_NETWORK, "http://127.0.0.1:" + server.getPort() + "/get?key=Logins_1", true).get("logins")));
    }

    @Test
    public void votesAddUp() throws Exception {
        // A match nobody has voted on has an empty distribution.
        assertTrue(client.getVbetsDistribution("108").isEmpty());
        client.postVbet("108", "1");
        client.postVbet("108", "1");
        client.postVbet("108", "X");
        // Two "1" votes and one "X" vote give 2 and 1.
        assertEquals(Integer.valueOf(2), client.getVbetsDistribution("108").get("1"));
        assertEquals(Integer.valueOf(1), client.getVbetsDistribution("108").get("X"));

        try {
            client.getLatestVbets(DataSource.FROM_NETWORK, "ES");
            fail("no vbets prefix before the init params");
        } catch (ApiException expected) {
        }
        // Saving init params to preferences gives getLatestVbets what it lacked in the call above.
        client.getInitParams("phone").save(AppPreferences.getInstance(Application.getAppContext()));
        client.postVbetPrediction("ES", "203", "2");
        // Entry 1 of the latest vbets is match 203, holding the single prediction "2".
        Vbets.Vbet vbet = client.getLatestVbets(DataSource.FROM_NETWORK, "ES").get(1);
        assertEquals(203, vbet.getVbetMatch().getMatchId());
        assertEquals(Integer.valueOf(1), vbet.getPredictions().get("2"));
    }

    @Test
    public void feedbackIsPosted() throws Exception {
        client.sendFeedback(new JSONObject().put("rating", 5));
        // The server keeps the posted body, which holds the JSON serialised as {"rating":5}.
        assertTrue(ApiHandler.getFeedback().contains("{\"rating\":5}"));
    }

    @Test
    public void cacheServesWhatTheNetworkGave() throws Exception {
        try {
            // Nothing has been fetched for match 101 yet, so a cache-only read fails.
            client.getLiveMatchDetails("101", DataSource.FROM_CACHE);
            fail("nothing cached yet");
        } catch (ApiException expected) {
        }
        assertEquals("2-1", client.getLiveMatchDetails("101", DataSource.FROM_NETWORK).getMatch().getScore());
        // The cache-only read now returns what the network call stored: the same 2-1 score.
        assertEquals("2-1", client.getLiveMatchDetails("101", DataSource.FROM_CACHE).getMatch().getScore());
    }

    @Test
    public void errorEnvelopeBecomesApiException() throws Exception {
        try {
            // The server answers article 99 with an error envelope, and its message text reaches
            // the exception.
            client.getArticleWithReactions("99", DataSource.FROM_NETWORK);
            fail();
        } catch (ApiException e) {
            assertTrue(e.getMessage().contains("no article 99"));
        }
    }
}
