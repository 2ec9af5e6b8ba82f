/*
 * Exercises the matches, predictions, tables and stats screens end to end. Each test starts the
 * app against the local server, selects team "1" and builds MainActivity. It then opens a screen
 * through the left menu and compares the list rows with what the client fetches directly from the
 * network. Loading is asynchronous, so the tests poll with await until fragments hold data, and
 * they idle the main looper after clicks so fragment transactions commit. The helpers turn
 * adapters and match lists into lists of strings that can be compared.
 */
package com.garvonor.app;

import static android.os.Looper.getMainLooper;
import static com.garvonor.stubserver.LocalServerRule.await;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.garvonor.data.FtbApiClient.DataSource;
import com.garvonor.data.GarvonorClient;
import com.garvonor.data.model.Match;
import com.garvonor.data.model.MatchesInformation;
import com.garvonor.realmad.R;
import com.garvonor.stubserver.LocalServerRule;

import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** The matches, predictions and tables screens in the running app against the local server. */
@RunWith(RobolectricTestRunner.class)
public class MatchesScreensTest {
    @ClassRule
    public static final LocalServerRule server = new LocalServerRule();

    @After
    public void settle() throws Exception {
        LocalServerRule.settle();
    }

    private GarvonorClient client;
    private MainActivity main;

    @Before
    public void chooseTeam() throws Exception {
        LocalServerRule.startApp();
        client = Application.getClient();
        client.selectTeam(client.getTeamById("1"), false);
        // The activity is built only after the team is selected, so it starts with that team.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Opens a screen from the main screen's left menu. */
    @SuppressWarnings("unchecked")
    private <T> T menu(int entry, String tag) {
        ((ListView) main.findViewById(R.id.left_menu)).performItemClick(null, entry, entry);
        // Idling commits the fragment transaction the click started; without it findFragmentByTag
        // would find nothing. The cast is unchecked, so a wrong tag or type shows up as a
        // ClassCastException at the caller's assignment.
        shadowOf(getMainLooper()).idle();
        return (T) main.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /**
     * Builds a fresh row view for each adapter position and reads the TextView with the given id.
     * This checks what the adapter would render rather than what is on screen. A missing adapter
     * yields an empty list, for example three matches give three "Home - Away" strings.
     */
    private static List<String> rows(ListView list, int textId) {
        List<String> rows = new ArrayList<String>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            rows.add(((TextView) adapter.getView(i, null, list).findViewById(textId)).getText().toString());
        }
        return rows;
    }

    /**
     * Formats each match as "Home - Away", the text the match rows are expected to show, in the
     * same order.
     */
    private static List<String> teams(List<Match> matches) {
        List<String> teams = new ArrayList<String>();
        for (Match match : matches) teams.add(match.getHome() + " - " + match.getAway());
        return teams;
    }

    /**
     * Polls the pager's child fragments until the day page with the given index exists and has
     * loaded matches, then returns it. The one-element array lets the anonymous Callable hand its
     * find back out. If several pages carry that index, the last one in the list wins.
     */
    private MatchDayFragment day(MatchPagerFragment pager, final int index) throws Exception {
        final MatchDayFragment[] day = {null};
        await(new Callable<Boolean>() {
            public Boolean call() {
                for (android.support.v4.app.Fragment page : pager.getChildFragmentManager().getFragments()) {
                    if (page instanceof MatchDayFragment && ((MatchDayFragment) page).dayIndex == index) day[0] = (MatchDayFragment) page;
                }
                return day[0] != null && !day[0].matches.isEmpty();
            }
        });
        return day[0];
    }

    @Test
    public void matchesByDayThenByTeamAndATapOpensTheMatch() throws Exception {
        // The expected data is fetched directly from the network, separately from the screen's own
        // load.
        MatchesInformation information = client.getMatches(DataSource.FROM_NETWORK);
        int today = information.getCurrentDay();
        final MatchesSortFragment sort = menu(0, "matches");
        MatchPagerFragment pager = (MatchPagerFragment) sort.getChildFragmentManager().findFragmentByTag("MATCHES_BY_DATE");
        MatchDayFragment day = day(pager, today);
        // The day list must show the day's matches as MatchesFragment.allMatches flattens them, in
        // the same order.
        assertEquals(teams(MatchesFragment.allMatches(information.getMatchDays().get(today).getMatches())), rows((ListView) day.getRootView().findViewById(R.id.matches_list), R.id.match_teams));

        // Next day: the pager moves on, the next day's matches show, and only an arrow past the end fades.
        day.getRootView().findViewById(R.id.next_day).performClick();
        MatchDayFragment next = day(pager, today + 1);
        assertEquals(today + 1, pager.currentPage);
        assertEquals(teams(MatchesFragment.allMatches(information.getMatchDays().get(today + 1).getMatches())), rows((ListView) next.getRootView().findViewById(R.id.matches_list), R.id.match_teams));
        shadowOf(getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals(1f, pager.leftArrow.getAlpha(), 0f);
        // The right arrow fades only when the new page is the last one. For example, with
        // pageCount 5 and today 3, today + 1 is 4, the last index, so alpha 0 is expected.
        assertEquals(today + 1 == pager.pageCount - 1 ? 0f : 1f, pager.rightArrow.getAlpha(), 0f);

        // By Team: the favourite team's matches.
        sort.getRootView().findViewById(R.id.by_team).performClick();
        // byTeamFragment is read straight after the click; the await below only waits for its
        // matches to load.
        final MatchesFragment byTeam = (MatchesFragment) sort.byTeamFragment;
        await(new Callable<Boolean>() {
            public Boolean call() {
                return !byTeam.matches.isEmpty();
            }
        });
        ListView list = (ListView) byTeam.getRootView().findViewById(R.id.matches_list);
        // Team id 1 is the team chosen in setup, so By Team must list exactly that team's matches.
        assertEquals(teams(client.getTeamMatches(1, DataSource.FROM_NETWORK).getMatches()), rows(list, R.id.match_teams));

        // A tap marks the row and opens that match's details.
        Match match = byTeam.matches.get(0);
        // getView builds a new row for position 0. Clicking it runs the row's click handling,
        // which marks it selected and records the match id.
        View row = list.getAdapter().getView(0, null, list);
        row.performClick();
        assertTrue(row.isSelected());
        // selectedMatchId is a static string on MainActivity, so it can be checked without finding
        // the row again.
        assertEquals(String.valueOf(match.getMatchId()), MainActivity.selectedMatchId);
        shadowOf(getMainLooper()).idle();
        final MatchDetailsFragment details = (MatchDetailsFragment) main.getSupportFragmentManager().findFragmentByTag("match_details");
        // The details fragment gets the home team id through its arguments; its title fills in
        // later, hence the await.
        assertEquals(match.getHomeId(), details.getArguments().getInt("match_home_id"));
        await(new Callable<Boolean>() {
            public Boolean call() {
                return ((TextView) details.getRootView().findViewById(R.id.match_title)).getText().length() > 0;
            }
        });
        assertEquals(match.getHome() + " - " + match.getAway(), ((TextView) details.getRootView().findViewById(R.id.match_title)).getText().toString());

        // Live: the match's stream opens and the live teaser hides.
        details.getRootView().findViewById(R.id.live_button).performClick();
        shadowOf(getMainLooper()).idle();
        LiveMatchFragment live = (LiveMatchFragment) main.getSupportFragmentManager().findFragmentByTag("live_match");
        // The number of stream events fetched from the network is the number of rows the live list
        // must hold.
        int events = client.getLiveMatchDetails(String.valueOf(match.getMatchId()), DataSource.FROM_NETWORK).getStream().getEvents().size();
        assertEquals(events, ((ListView) live.getRootView().findViewById(R.id.stream_list)).getAdapter().getCount());
        assertEquals(View.GONE, details.getRootView().findViewById(R.id.live_image).getVisibility());

        // Leaving the matches screen, its day pages included, clears the selected match.
        android.support.v4.content.LocalBroadcastManager.getInstance(main).sendBroadcast(new android.content.Intent("key_close_fragment"));
        shadowOf(getMainLooper()).idle();
        assertEquals("-1", MainActivity.selectedMatchId);
        assertNull(main.getSupportFragmentManager().findFragmentByTag("matches"));

        // Matches opened again, By Team, then By Date again: the day pages show.
        MatchesSortFragment again = menu(0, "matches");
        day((MatchPagerFragment) again.getChildFragmentManager().findFragmentByTag("MATCHES_BY_DATE"), today);
        again.getRootView().findViewById(R.id.by_team).performClick();
        again.getRootView().findViewById(R.id.by_date).performClick();
        shadowOf(getMainLooper()).idle();
        day((MatchPagerFragment) again.getChildFragmentManager().findFragmentByTag("MATCHES_BY_DATE"), today);
    }

    @Test
    public void aVoteIsSavedAndSentAndTheDistributionShows() throws Exception {
        final MatchPredictionsFragment predictions = menu(3, "predictions");
        final ListView list = (ListView) predictions.getRootView().findViewById(R.id.predictions_list);
        await(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getCount() > 0;
            }
        });
        // Items in the predictions adapter are Vbet objects, each wrapping the match the row
        // shows.
        Match match = ((com.garvonor.data.model.Vbets.Vbet) list.getAdapter().getItem(0)).getVbetMatch();
        final View row = list.getAdapter().getView(0, null, list);
        assertEquals(match.getHome() + " - " + match.getAway(), ((TextView) row.findViewById(R.id.prediction_teams)).getText().toString());
        // Voting draw selects that button and disables the others. The distribution is then loaded
        // and shown as three children of stats_layout.
        row.findViewById(R.id.vote_draw).performClick();
        assertTrue(row.findViewById(R.id.vote_draw).isSelected());
        assertFalse(row.findViewById(R.id.vote_home).isEnabled());
        await(new Callable<Boolean>() {
            public Boolean call() {
                return ((android.view.ViewGroup) row.findViewById(R.id.stats_layout)).getChildCount() == 3;
            }
        });
        // Only this vote exists on the local server, so draw shows 100% and the distribution
        // counts one "X".
        assertEquals("X: 100%", ((TextView) ((android.view.ViewGroup) row.findViewById(R.id.stats_layout)).getChildAt(1)).getText().toString());
        assertEquals(Integer.valueOf(1), client.getVbetsDistribution(String.valueOf(match.getMatchId())).get("X"));
        // The vote is also kept locally, keyed by the match id.
        assertEquals("X", AppPreferences.getInstance(main).getFtb90UserBets().get(match.getMatchId()));
    }

    @Test
    public void theTablesShowTheStandingsInOrderAndATeamTapFollowsIt() throws Exception {
        final LeagueStandingsFragment standings = menu(1, "tables");
        final ListView list = (ListView) standings.getRootView().findViewById(R.id.standings_list);
        await(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getCount() > 0;
            }
        });
        com.garvonor.data.model.LeaguesTables.LeagueTable table = client.getLeaguesTables(DataSource.FROM_NETWORK).getTables().get(1);
        // The standings list puts a header row before each table's teams, so the second table's
        // header follows the first header and the first table's teams. For example, with 20 teams
        // in the first table it sits at position 21.
        int header = 1 + client.getLeaguesTables(DataSource.FROM_NETWORK).getTables().get(0).getTeams().size();
        assertEquals(table.getName(), ((TextView) list.getAdapter().getView(header, null, list)).getText().toString());
        // Tapping a header opens that table in LeagueTablesFragment, whose rows must list the
        // teams in the network order.
        list.performItemClick(null, header, header);
        shadowOf(getMainLooper()).idle();

        final LeagueTablesFragment tables = (LeagueTablesFragment) main.getSupportFragmentManager().findFragmentByTag("league_table");
        ListView rows = (ListView) tables.getRootView().findViewById(R.id.table_list);
        List<String> expected = new ArrayList<String>();
        for (com.garvonor.data.model.LeaguesTables.Row team : table.getTeams()) expected.add(team.getName());
        assertEquals(expected, rows(rows, R.id.team_name));
        // Positions are shown one-based, so the first row reads "1".
        assertEquals("1", ((TextView) rows.getAdapter().getView(0, null, rows).findViewById(R.id.team_position)).getText().toString());

        // Tapping the row at position 2 follows that team. It becomes the first followed team and
        // the first row of followed_list.
        rows.performItemClick(null, 2, 2);
        assertEquals(table.getTeams().get(2).getTeamId(), AppPreferences.getInstance(main).getFollowedTeams().get(0).getId());
        assertEquals(table.getTeams().get(2).getName(), rows((ListView) tables.getRootView().findViewById(R.id.followed_list), R.id.row_text).get(0));

        // The title picks another table.
        await(new Callable<Boolean>() {
            public Boolean call() {
                return tables.tables != null;
            }
        });
        tables.getRootView().findViewById(R.id.table_title).performClick();
        shadowOf(getMainLooper()).idle();
        ListView picker = (ListView) ((SelectableListFragment) main.getSupportFragmentManager().findFragmentByTag("select_table")).getRootView().findViewById(R.id.selectable_list);
        // The picker opens with the table currently shown, index 1, already checked.
        assertEquals(1, picker.getCheckedItemPosition());
        picker.performItemClick(null, 0, 0);
        shadowOf(getMainLooper()).idle();
        // Picking an item closes the picker and switches the title to table 0.
        assertNull(main.getSupportFragmentManager().findFragmentByTag("select_table"));
        assertEquals(client.getLeaguesTables(DataSource.FROM_NETWORK).getTables().get(0).getName(), ((TextView) tables.getRootView().findViewById(R.id.table_title)).getText().toString());

        // Stats: the league's players, top scorers first.
        PlayersFragment stats = menu(2, "stats");
        final ListView players = (ListView) stats.getRootView().findViewById(R.id.players_list);
        await(new Callable<Boolean>() {
            public Boolean call() {
                return players.getAdapter() != null;
            }
        });
        com.garvonor.data.model.Player top = client.getStats(DataSource.FROM_NETWORK).getPlayers().get(0);
        // The first player from the network must be the first row: the name, two spaces, then the
        // goals.
        assertEquals(top.getName() + "  " + top.getGoals(), rows(players, R.id.row_text).get(0));
    }
}
