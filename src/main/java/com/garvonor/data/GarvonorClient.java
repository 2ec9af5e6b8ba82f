/*
 * Holds the app's session state around FtbApiClient. The account, the chosen team and its league
 * are kept as Gson JSON in AppPreferences, and most other calls forward to the API client with the
 * saved language or team. initSession must run first, because the other methods read prefs, api or
 * gson. Team, league and team-to-league lookups come from indexes built lazily from the cached
 * leagues and cups, backed by a preferences copy that refreshLeagues writes. refreshData
 * re-selects the current team and re-syncs the followed lists from fresh data.
 */
package com.garvonor.data;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.crashlytics.android.Crashlytics;
import com.garvonor.tasks.TrackingTask;
import com.garvonor.app.AppPreferences;
import com.garvonor.app.Application;
import com.garvonor.data.model.Account;
import com.garvonor.data.model.ArticleWithReactions;
import com.garvonor.data.model.Author;
import com.garvonor.data.model.Categories;
import com.garvonor.data.model.FeedDataListFromApi;
import com.garvonor.data.model.FeedItemMatch;
import com.garvonor.data.model.InitParams;
import com.garvonor.data.model.Knockouts;
import com.garvonor.data.model.LeagueOrCup;
import com.garvonor.data.model.LeagueOrCupInformation;
import com.garvonor.data.model.LeagueTeamItem;
import com.garvonor.data.model.LeaguesAndCups;
import com.garvonor.data.model.LeaguesTables;
import com.garvonor.data.model.LiveMatchDetails;
import com.garvonor.data.model.MatchesInformation;
import com.garvonor.data.model.Notifications;
import com.garvonor.data.model.StatsTables;
import com.garvonor.data.model.Team;
import com.garvonor.data.model.TeamMatches;
import com.garvonor.data.model.UpcomingMatches;
import com.garvonor.data.model.Vbets;
import com.garvonor.data.model.VideoData;
import com.garvonor.realmad.R;
import com.google.gson.Gson;
import com.newrelic.agent.android.instrumentation.AsyncTaskInstrumentation;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class GarvonorClient {
    protected static final String TAG = GarvonorClient.class.getName();
    /**
     * Created by initSession with the saved language; null before that.
     */
    private FtbApiClient api;
    private Gson gson;
    /**
     * The last lists read by getLeagues, getCups or buildIndexes. syncFollowedLeagues reads
     * leagues directly.
     */
    private List<LeagueOrCup> leagues;
    private List<LeagueOrCup> cups;
    /**
     * Id indexes filled by buildIndexes. Each stays null until a build gets past loading leagues,
     * and the getters retry the build while it is null.
     */
    private Map<String, Team> teamsById;
    private Map<String, LeagueOrCup> leagueById;
    private Map<String, String> leagueIdByTeamId;
    private AppPreferences prefs;
    /**
     * In-memory copy of the saved team, filled by getTeam or selectTeam. getCategoryFeed,
     * getUpcomingMatches and refreshData read this field directly, so it must be set before they
     * run.
     */
    private Team team;
    /**
     * Filled by the first successful getAppVersionName. It stays null after a failed lookup, so
     * the next call retries.
     */
    private String appVersionName = null;

    public void initSession(Context applicationContext) {
        Crashlytics.log("initSession of GarvonorClient");
        this.prefs = AppPreferences.getInstance(applicationContext);
        // prefs has to be set first, because getLanguage reads it.
        this.api = new FtbApiClient(applicationContext, getLanguage());
        this.gson = new Gson();
        Crashlytics.log("end of initSession of GarvonorClient");
    }

    public Account login(String facebookId, String accessToken) throws ApiException, IOException {
        // Sends the current team's id, so a team must already be saved. The returned account is
        // stored as JSON and persisted before it is returned.
        Account account = this.api.login(facebookId, getTeam().getId(), accessToken, Application.getContext().getString(R.string.domain_name), FtbApiClient.DataSource.FROM_NETWORK);
        this.prefs.setAccountJson(GsonInstrumentation.toJson(this.gson, account));
        this.prefs.persistAll();
        return account;
    }

    public void clearSession() {
        // With the account JSON null, hasAccount reports false until the next login.
        this.prefs.setAccountJson(null);
        this.prefs.persistAll();
    }

    public Account getAccount() {
        String accountJson = this.prefs.getAccountJson();
        return GsonInstrumentation.fromJson(this.gson, accountJson, Account.class);
    }

    public boolean hasAccount() {
        // Only checks that account JSON is stored; it does not parse it.
        return this.prefs.getAccountJson() != null;
    }

    public void saveLanguage(String language) {
        this.prefs.setLanguage(language);
        this.prefs.persistAll();
    }

    public String getLanguage() {
        // Read from prefs on each call, so a saveLanguage shows up on the next request that passes
        // the language.
        return this.prefs.getLanguage();
    }

    public boolean hasTeam() {
        return getTeam() != null;
    }

    public Team getTeam() {
        // Only a successful read is memoized. A missing or empty team JSON logs the first
        // installation date and returns null, and the next call reads prefs again.
        if (this.team != null) {
            return this.team;
        }
        String teamJson = this.prefs.getTeamJson();
        if (teamJson == null || teamJson.equals("")) {
            Crashlytics.log("Team Json is " + teamJson);
            Crashlytics.log(this.prefs.getFirstInstallationDate());
            return null;
        }
        this.team = GsonInstrumentation.fromJson(this.gson, teamJson, Team.class);
        return this.team;
    }

    public Account selectTeam(Team newTeam, boolean registerToGcm) throws IOException, ApiException {
        // -1 stands for "no previous team or league" when no team is held in memory.
        String oldTeamId = "-1";
        String oldLeagueId = "-1";
        if (this.team != null) {
            oldTeamId = this.team.getId();
            String leagueJson = this.prefs.getLeagueJson();
            // Assumes a league JSON is saved whenever a team is in memory; every successful switch
            // below stores one.
            oldLeagueId = GsonInstrumentation.fromJson(this.gson, leagueJson, LeagueOrCupInformation.class).getId();
        }
        this.prefs.setOldFavTeamId(oldTeamId);
        this.prefs.setOldFavLeagueId(oldLeagueId);
        // The new team is set in memory and in prefs, and marked as changed, before the league
        // lookup. A thrown ApiException therefore leaves them set, with persistAll not yet run.
        this.team = newTeam;
        this.prefs.setTeamJson(GsonInstrumentation.toJson(this.gson, newTeam));
        this.prefs.setTeamChanged(true);
        // A team with no league in the id indexes (leagues not loaded) fails the switch.
        LeagueOrCup leagueOrCup = getLeagueOrCupById(getLeagueIdByTeamId(newTeam.getId()));
        if (leagueOrCup == null) {
            throw new ApiException("no league for team " + newTeam.getId());
        }
        // The stored league is what getLeagueInformation and the next selectTeam read back.
        this.prefs.setLeagueJson(GsonInstrumentation.toJson(this.gson, leagueOrCup.getLeagueInformation()));
        this.prefs.persistAll();
        // Without registration the method ends here and returns null. Otherwise the stored
        // account's user id is sent with the new team id, and the updated account replaces the
        // stored one.
        if (!registerToGcm) {
            return null;
        }
        String accountJson = this.prefs.getAccountJson();
        Account account = GsonInstrumentation.fromJson(this.gson, accountJson, Account.class);
        Account updatedAccount = this.api.switchTeam(newTeam.getId(), account.getUser().getId(), FtbApiClient.DataSource.FROM_NETWORK);
        this.prefs.setAccountJson(GsonInstrumentation.toJson(this.gson, updatedAccount));
        this.prefs.persistAll();
        return updatedAccount;
    }

    public LeagueOrCupInformation getLeagueInformation() {
        // Parses the league saved by the last successful selectTeam.
        String leagueJson = this.prefs.getLeagueJson();
        return GsonInstrumentation.fromJson(this.gson, leagueJson, LeagueOrCupInformation.class);
    }

    public Team getTeamById(String id) {
        if (this.teamsById == null) {
            // The first lookup triggers a build. A failed build gives null here and another build
            // attempt on the next call.
            buildIndexes();
        }
        return this.teamsById == null ? null : this.teamsById.get(id);
    }

    public LeagueOrCup getLeagueOrCupById(String id) {
        if (this.leagueById == null) {
            buildIndexes();
        }
        // buildIndexes leaves leagueById null when league loading fails. That case is logged
        // and finds no league.
        if (this.leagueById == null) {
            Crashlytics.log("****** getLeagueOrCupById() --> leagueById is null");
            return null;
        }
        return this.leagueById.get(id);
    }

    public String getLeagueIdByTeamId(String teamId) {
        if (this.leagueIdByTeamId == null) {
            buildIndexes();
        }
        // Null both when the team is not in any league and when the indexes could not be built.
        return this.leagueIdByTeamId == null ? null : this.leagueIdByTeamId.get(teamId);
    }

    public List<LeagueOrCup> getLeagues() throws ApiException {
        LeaguesAndCups leaguesAndCups = null;
        try {
            // Reads only the cached response, never the network. On an ApiException it uses the
            // JSON backup saved by refreshLeagues; with no backup, the original exception is
            // rethrown.
            this.leagues = this.api.getLeagues(FtbApiClient.DataSource.FROM_CACHE).getLeagues();
            return this.leagues;
        } catch (ApiException e) {
            Crashlytics.log("could not get leagues from cache, checking in internal backup.");
            String leaguesAndCupsJson = this.prefs.getLeaguesAndCupsJson();
            if (leaguesAndCupsJson == null) {
                Crashlytics.log("could not get leagues from internal backup as well.");
                throw e;
            }
            leaguesAndCups = GsonInstrumentation.fromJson(this.gson, leaguesAndCupsJson, LeaguesAndCups.class);
            this.leagues = leaguesAndCups.getLeagues();
            Crashlytics.log("could not get leagues from cache, returning internal backup copy.");
            return this.leagues;
        }
    }

    /**
     * Same cache-then-backup fallback as getLeagues, but for cups.
     */
    public List<LeagueOrCup> getCups() throws ApiException {
        LeaguesAndCups leaguesAndCups = null;
        try {
            // Reads the same cached leagues-and-cups response as getLeagues and keeps only its
            // cups part.
            this.cups = this.api.getLeagues(FtbApiClient.DataSource.FROM_CACHE).getCups();
            return this.cups;
        } catch (ApiException e) {
            Crashlytics.log("could not get cups from cache, checking in internal backup.");
            String leaguesAndCupsJson = this.prefs.getLeaguesAndCupsJson();
            if (leaguesAndCupsJson == null) {
                Crashlytics.log("could not get cups from internal backup as well.");
                throw e;
            } else {
                leaguesAndCups = GsonInstrumentation.fromJson(this.gson, leaguesAndCupsJson, LeaguesAndCups.class);
                this.cups = leaguesAndCups.getCups();
                Crashlytics.log("could not get cups from cache, returning internal backup copy.");
                return this.cups;
            }
        }
    }

    /**
     * Fetches leagues and cups from the network and stores the whole result as the backup that
     * getLeagues and getCups fall back to.
     */
    public void refreshLeagues() throws IOException, ApiException {
        LeaguesAndCups leaguesAndCups = this.api.getLeagues(FtbApiClient.DataSource.FROM_NETWORK);
        // Saved only after a successful network fetch, so a failure leaves the previous backup in
        // place.
        this.prefs.setLeaguesAndCupsJson(GsonInstrumentation.toJson(this.gson, leaguesAndCups));
        this.prefs.persistAll();
    }

    public FeedItemMatch getCloseMatches(FtbApiClient.DataSource dataSource, String teamId) throws ApiException {
        return this.api.getCloseMatches(dataSource, teamId, getLanguage());
    }

    public FeedDataListFromApi getFeed(FtbApiClient.DataSource dataSource, int nextPage, String filter, Integer dateTime, Integer firstTweetDate) throws ApiException, IOException {
        return this.api.getFeed(dataSource, nextPage, filter, dateTime, firstTweetDate);
    }

    public FeedDataListFromApi getCategoryFeed(FtbApiClient.DataSource dataSource, String lang, List<String> categories) throws ApiException {
        // Uses the team field directly, so getTeam or selectTeam must have run first.
        return this.api.getCategoryFeed(dataSource, lang, this.team.getId(), categories);
    }

    public FeedDataListFromApi getFeedPage(String filter, boolean byLeague, int nextPage, List<LeagueTeamItem> followedTeams, List<LeagueTeamItem> followedLeagues, Integer dateTime, Integer firstTweetDate, FtbApiClient.DataSource dataSource, List<String> exponeaCategories) throws ApiException, IOException {
        return this.api.getFeedPage(filter, byLeague, nextPage, dateTime, firstTweetDate, dataSource, exponeaCategories);
    }

    public Categories getCategories(FtbApiClient.DataSource dataSource) throws ApiException {
        return this.api.getCategories(dataSource);
    }

    public Hashtable<String, Integer> getPostReactions(String postId, FtbApiClient.DataSource dataSource) throws IOException, ApiException {
        return this.api.getPostReactions(postId, dataSource);
    }

    public HashMap<String, String> getPostCounts(ArrayList<String> ids) throws IOException, ApiException {
        return this.api.getPostCounts(ids);
    }

    public void postReaction(String userId, String postId, String teamId, String answer) {
        this.api.postReaction(userId, postId, teamId, answer);
    }

    public void postVbet(String matchKey, String vbet) {
        this.api.postVbet(matchKey, vbet);
    }

    public Hashtable<String, Integer> getVbetsDistribution(String matchKey) throws IOException, ApiException {
        return this.api.getVbetsDistribution(matchKey);
    }

    public Notifications getNotifications(FtbApiClient.DataSource dataSource) throws ApiException {
        return this.api.getNotifications(dataSource);
    }

    public LeaguesTables getLeaguesTables(FtbApiClient.DataSource dataSource) throws ApiException, IOException {
        return this.api.getLeaguesTables(dataSource);
    }

    public Knockouts getKnockouts(FtbApiClient.DataSource dataSource) throws ApiException, IOException {
        return this.api.getKnockouts(dataSource);
    }

    public StatsTables getStats(FtbApiClient.DataSource dataSource) throws ApiException, IOException {
        return this.api.getStats(dataSource);
    }

    public LiveMatchDetails getLiveMatchDetails(String matchId, FtbApiClient.DataSource dataSource) throws ApiException, IOException {
        return this.api.getLiveMatchDetails(matchId, dataSource);
    }

    public MatchesInformation getMatches(FtbApiClient.DataSource dataSource) throws ApiException {
        return this.api.getMatches(dataSource);
    }

    public UpcomingMatches getUpcomingMatches(FtbApiClient.DataSource dataSource) throws ApiException {
        // The set drops duplicate league ids, and the null of a followed team that no league lists.
        // The main team's league is always included.
        Set<String> leagueIds = new LinkedHashSet<>();
        for (LeagueTeamItem followedTeam : this.prefs.getFollowedTeams()) {
            leagueIds.add(getLeagueIdByTeamId(followedTeam.getId()));
        }
        leagueIds.remove(null);
        leagueIds.add(this.team.getLeagueId());
        // joinIds turns the set into one sorted, comma-separated id list for the request.
        return this.api.getUpcomingMatches(dataSource, joinIds(leagueIds));
    }

    private String joinIds(Set<String> leagueIds) {
        // Ids sort as strings, then the list's "[a, b]" form loses its brackets and spaces. For
        // example, {"3", "12"} sorts to [12, 3] and yields "12,3".
        ArrayList<String> leagueIdsList = new ArrayList<>(leagueIds);
        Collections.sort(leagueIdsList);
        return leagueIdsList.toString().substring(1, leagueIdsList.toString().length() - 1).replaceAll(", ", ",");
    }

    public void trackTeamView(String teamId) {
        // Tracking type 0 with the team id as the only parameter, started as an AsyncTask through
        // the instrumentation wrapper.
        TrackingTask task = new TrackingTask(this.api, 0);
        String[] params = {teamId};
        AsyncTaskInstrumentation.execute(task, params);
    }

    public void trackShare(String postId, String userId, Author author) {
        // The post id and user id come first, then the author's id, team and league, in the order
        // the type-1 task receives them.
        String[] params = {postId, userId, author.getId(), author.getTeam(), author.getLeague()};
        TrackingTask task = new TrackingTask(this.api, 1);
        AsyncTaskInstrumentation.execute(task, params);
    }

    public void trackVideoView(VideoData video) {
        String currentSecond = currentSecond();
        Author author = video.getAuthor();
        String[] params = new String[7];
        // An empty user id is sent when no account is stored. The seven parameters keep this fixed
        // order for the type-3 task.
        params[0] = hasAccount() ? getAccount().getUser().getId() : "";
        params[1] = video.getId();
        params[2] = author.getId();
        params[3] = author.getTeam();
        params[4] = author.getLeague();
        params[5] = video.getLocale();
        params[6] = currentSecond;
        TrackingTask task = new TrackingTask(this.api, 3);
        AsyncTaskInstrumentation.execute(task, params);
    }

    private String currentSecond() {
        // The current second, from 0 to 59.
        return Integer.toString(Calendar.getInstance().get(Calendar.SECOND));
    }

    /**
     * On an ApiException the maps are not reset. If getLeagues fails they keep their previous
     * values, which are null on the first build. If getCups fails, leagueById holds the leagues
     * but no cups.
     */
    public void buildIndexes() {
        Crashlytics.log("GarvonorClient: Building teams and leagues id indexes");
        try {
            // getLeagues replaces the leagues list and may fall back to the preferences backup. If
            // it throws, everything below is skipped.
            this.leagues = getLeagues();
            int numberOfTeams = 0;
            for (LeagueOrCup leagueOrCup : this.leagues) {
                numberOfTeams += leagueOrCup.getTeams().size();
            }
            // All three maps are rebuilt from scratch. The team maps are presized to the total
            // team count and the league map to the league count.
            this.teamsById = new HashMap<>(numberOfTeams);
            this.leagueById = new HashMap<>(this.leagues.size());
            this.leagueIdByTeamId = new HashMap<>(numberOfTeams);
            for (LeagueOrCup league : this.leagues) {
                this.leagueById.put(league.getLeagueInformation().getId(), league);
                for (Team x : league.getTeams()) {
                    this.teamsById.put(x.getId(), x);
                    // A team listed by several leagues ends up mapped to the last of them in list
                    // order.
                    this.leagueIdByTeamId.put(x.getId(), league.getLeagueInformation().getId());
                }
            }
            // Cups go only into leagueById, so their teams are not indexed. A cup whose id equals
            // a league id replaces that league's entry.
            this.cups = getCups();
            for (LeagueOrCup cup : this.cups) {
                this.leagueById.put(cup.getLeagueInformation().getId(), cup);
            }
        } catch (ApiException e) {
            Crashlytics.log("GarvonorClient: received Exception in setFindLeagueAndTeamByIdMaps() : " + e.getMessage());
        }
    }

    public void configureHosts() {
        this.api.configureHosts();
    }

    public InitParams getInitParams(String deviceType) throws ApiException {
        return this.api.getInitParams(deviceType);
    }

    public String getSelectedLocale() {
        // Reads the app language preference, a separate stored value from the one getLanguage
        // returns.
        return this.prefs.getAppLanguage();
    }

    public static void loadWidget(String url, String widgetId, com.widget.sdk.loader.WidgetCallback widgetCallback) {
        com.widget.sdk.WidgetSdk.loadWidget(new com.widget.sdk.loader.WidgetRequest(url, widgetId), widgetCallback);
    }

    public TeamMatches getTeamMatches(int teamId, FtbApiClient.DataSource source) throws ApiException {
        return this.api.getTeamMatches(teamId, source);
    }

    public ArrayList<Vbets.Vbet> getLatestVbets(FtbApiClient.DataSource dataSource, String language) throws ApiException {
        return this.api.getLatestVbets(dataSource, language);
    }

    public void postVbetPrediction(String countryCode, String matchId, String prediction) throws ApiException {
        this.api.postVbetPrediction(getLanguage(), countryCode, matchId, prediction);
    }

    public void sendFeedback(JSONObject jsonObject) {
        this.api.sendFeedback(jsonObject);
    }

    public ArticleWithReactions getArticleWithReactions(String articleId, FtbApiClient.DataSource dataSource) throws ApiException {
        return this.api.getArticleWithReactions(articleId, dataSource);
    }

    public void refreshData() {
        try {
            // Looks the current team up again by id in the indexes and re-selects it without
            // re-registering, so the saved copy matches the latest data. The team field must be
            // set. Any IOException or ApiException ends the refresh before syncAll.
            selectTeam(getTeamById(this.team.getId()), false);
            syncAll();
        } catch (IOException | ApiException e) {
        }
    }

    private void syncAll() {
        // Both lists are rewritten in prefs, but they are persisted only when at least one of them
        // exists.
        syncFollowedTeams();
        syncFollowedLeagues();
        if (this.prefs.getFollowedTeams() != null || this.prefs.getFollowedLeagues() != null) {
            this.prefs.persistAll();
        }
    }

    private void syncFollowedLeagues() {
        List<LeagueTeamItem> followedAfterSync = new ArrayList<>();
        // Followed leagues keep their saved order, each replaced by fresh information from the
        // leagues list. Ids no longer in that list are dropped.
        List<LeagueTeamItem> followed = this.prefs.getFollowedLeagues();
        if (followed != null) {
            for (LeagueTeamItem follow : followed) {
                for (LeagueOrCup updated : this.leagues) {
                    if (updated.getLeagueInformation().getId().equals(follow.getId())) {
                        followedAfterSync.add(new LeagueTeamItem(updated.getLeagueInformation()));
                        break;
                    }
                }
            }
            this.prefs.setFollowedLeagues(followedAfterSync);
        }
    }

    private List<LeagueTeamItem> syncFollowedTeams() {
        List<LeagueTeamItem> followed = this.prefs.getFollowedTeams();
        List<LeagueTeamItem> followedAfterSync = new ArrayList<>();
        if (followed != null) {
            for (LeagueTeamItem follow : followed) {
                // Each followed team is rebuilt from the team indexed under its id, so its details
                // follow the latest leagues data.
                followedAfterSync.add(new LeagueTeamItem(getTeamById(follow.getId())));
            }
            this.prefs.setFollowedTeams(followedAfterSync);
        }
        // Returns the list as read before the sync, not the rebuilt one.
        return followed;
    }

    public String getNetworkType() {
        NetworkInfo networkInfo = ((ConnectivityManager) Application.getContext().getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // Null when there is no active network; otherwise the platform's type name for it.
        if (networkInfo != null) {
            return networkInfo.getTypeName();
        }
        return null;
    }

    public String getAppVersionName() {
        if (this.appVersionName == null) {
            try {
                // Looked up once and memoized. A missing package prints the stack trace and leaves
                // the field null.
                this.appVersionName = Application.getContext().getPackageManager().getPackageInfo(Application.getContext().getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return this.appVersionName;
    }
}
