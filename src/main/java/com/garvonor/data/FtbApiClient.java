/*
 * Builds request URLs for the mobile API, the counter service and the vbet service, fetches them
 * through ApiClient (or a tagged NetworkApiClient wrapping it), and turns the JSON replies into
 * model objects with Gson. The constructor must run first. It picks hosts from the environment and
 * sets the static apiBase and counter URLs that every method reads, so the last client built sets
 * them for all instances. Most URLs also read language, team or league ids from the shared
 * GarvonorClient session at call time. Fetch, parse and empty-reply failures are mostly rethrown
 * as ApiException, while the counter and vote posts only print their errors.
 */
package com.garvonor.data;

import android.annotation.SuppressLint;
import android.content.Context;

import com.garvonor.app.Application;
import com.garvonor.app.AppPreferences;
import com.garvonor.app.ConfigFragment;
import com.garvonor.app.Analytics;
import com.garvonor.app.common.AppInfo;
import com.garvonor.data.model.Account;
import com.garvonor.data.model.ArticleWithReactions;
import com.garvonor.data.model.Categories;
import com.garvonor.data.model.FeedDataListFromApi;
import com.garvonor.data.model.FeedItemMatch;
import com.garvonor.data.model.InitParams;
import com.garvonor.data.model.Knockouts;
import com.garvonor.data.model.LeaguesAndCups;
import com.garvonor.data.model.LeaguesTables;
import com.garvonor.data.model.LiveMatchDetails;
import com.garvonor.data.model.MatchesInformation;
import com.garvonor.data.model.Notifications;
import com.garvonor.data.model.StatsTables;
import com.garvonor.data.model.TeamMatches;
import com.garvonor.data.model.UpcomingMatches;
import com.garvonor.data.model.Vbets;
import com.garvonor.realmad.R;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

@SuppressLint("DefaultLocale")
public class FtbApiClient {
    
	public static final String websiteUrl = "http://www."+Application.getDomain();

    /**
     * Versioned API root, apiHost plus apiPath. It is static and shared by all instances, and each
     * constructor and each configureHosts call rewrites it.
     */
    private static String apiBase;
    private String apiHost;
    private String apiPath;
    /**
     * counterUrl receives writes (events, votes, reactions) and counterSlaveUrl serves the get?
     * reads; both are static, and paths are appended to them with no separator added.
     */
    private static String counterUrl;
    private static String counterSlaveUrl;
    /**
     * Shared session, read at call time for language, team and league ids, so a change of team or
     * league takes effect on the next request.
     */
    private GarvonorClient session;
    /**
     * Parses every model reply; the underscore policy maps a field such as homeTeam to the JSON
     * key home_team.
     */
    private Gson gson;
    /**
     * Performs every HTTP fetch and post; the NetworkApiClient instances below wrap it to tag
     * their requests.
     */
    private final ApiClient requester;

    /**
     * Reads the vbet service base from preferences on every call, so a value stored later is
     * picked up; with none stored, the vbet calls fail with ApiException before any request is
     * made.
     */
    public static String getVbetPrefix() throws ApiException {
        String prefix = AppPreferences.getInstance(Application.getAppContext()).getVbetsApiPrefix();
        if (prefix == null) {
            throw new ApiException("no vbet prefix");
        }
        return prefix;
    }

	public enum DataSource {
		FROM_CACHE, FROM_NETWORK
	}
	
	public FtbApiClient(Context ctx, String language) {
        // Must be set before configureHosts runs, since that method builds apiBase from apiPath.
        apiPath = "api/" + ctx.getResources().getString(R.string.api_version) + "/";

        final String platformEnv = Application.getEnvironment();
        // Only the exact string prod selects the fixed public hosts; every other environment value
        // goes through configureHosts.
        if (platformEnv.equals("prod")) {
            apiHost = "http://mobile-api." + Application.getDomain();
            apiBase = apiHost + apiPath;
            counterUrl = "http://counter.sportsnews.example/";
            counterSlaveUrl = "http://counter-slave.sportsnews.example/";
        } else {
            configureHosts();
            // The emulators count on the fixed counter host; any other environment counts on its own host.
            counterUrl = platformEnv.endsWith("emulator") ? "http://203.0.113.10/" : apiHost;
            counterSlaveUrl = platformEnv.endsWith("emulator") ? "http://203.0.113.10/" : apiHost;
        }
        session = Application.getClient();
        gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
        this.requester = new ApiClient(ctx);

    }

    /**
     * Fetches comment, share, read and reaction counts for many posts in one counter request and
     * flattens them into string counts, keyed as collectCounts describes.
     */
    public HashMap<String, String> getPostCounts(ArrayList<String> ids) throws IOException, ApiException {

        String url = counterSlaveUrl + "get?";
        for (String id : ids) {
            // Each id adds two keys: for ids 12 and 34 the url becomes
            // get?key[]=PostReactions_12&key[]=Post_12&key[]=PostReactions_34&key[]=Post_34&
            // before the trim below.
            url += String.format(Locale.US, "key[]=PostReactions_%s&key[]=Post_%s&", id, id);
        }
        // Drops the trailing ampersand; with an empty id list it drops the question mark instead,
        // leaving a bare get.
        url = url.substring(0, url.length() - 1);

        // Call sites passing true as the third argument cast the reply to String; the fourth
        // argument is the one getCountsFromUrl passes as useCache.
        String response = (String) requester.fetch(url, DataSource.FROM_NETWORK, true, true);

        HashMap<String, String> res = new HashMap<String, String>();

        JsonParser parser = new JsonParser();
        JsonObject jo = parser.parse(response).getAsJsonObject();
        Gson gson= new Gson();
        Type type = new JsonMapToken(this).getType();
        // Keeps each top-level value as a raw JsonElement so collectCounts can read the two kinds
        // of key differently.
        HashMap<String,JsonElement> map = GsonInstrumentation.fromJson(gson, jo, type);
        for ( String key : map.keySet() ){
            collectCounts(res, map, key);
        }

        return res;
    }

    /**
     * Sorts keys by prefix; PostReactions_ keys do not start with Post_ and so take the summing
     * branch. A Post_12 object with comments 4, shares 2 and reads 9 yields Post_12=4, shares12=2
     * and reads12=9, and a missing field adds no entry.
     */
    private void collectCounts(HashMap<String, String> res, Map<String, JsonElement> map,
                               String key) {
        if (key.startsWith("Post_")){
            JsonObject postObj = map.get(key).getAsJsonObject();
            Gson gson= new Gson();
            Type type = new PostCountsToken(this).getType();
            Map<String,String> counts =GsonInstrumentation.fromJson(gson, postObj, type);
            String comments = counts.get("comments");
            if (comments !=null){
                res.put(key,comments);
            }
            String shares = counts.get("shares");
            if (shares !=null){
                res.put("shares" + key.substring(key.indexOf("_")+1),shares);
            }
            String reads = counts.get("reads");
            if (reads !=null){
                res.put("reads" + key.substring(key.indexOf("_")+1),reads);
            }
        } else {
            JsonObject postObj = map.get(key).getAsJsonObject();
            Gson gson= new Gson();
            Type type = new ReactionCountsToken(this).getType();
            Map<String,String> reactions =GsonInstrumentation.fromJson(gson, postObj, type);
            // Adds every reaction count into one total, so like 3 and sad 2 give
            // PostReactions_12=5; a value that is not an integer throws NumberFormatException out
            // of getPostCounts.
            int sumResult=0;
            for (String value : reactions.values()){
                int current=Integer.parseInt(value);
                sumResult +=current;
            }
            res.put(key, Integer.toString(sumResult));
        }
    }

    /**
     * Chooses apiHost for environments other than prod: the two named emulator environments get
     * fixed local addresses and anything else takes Application.getHost(). The environment names
     * must match exactly, and apiPath must already be set.
     */
    public void configureHosts() {
        String platformEnv = Application.getEnvironment();
        if (platformEnv.equals("gennymotion emulator")) {
            apiHost = "http://10.0.3.2/";
            apiBase = apiHost + apiPath;
        } else if (platformEnv.equals("native emulator")) {
            apiHost = "http://10.0.2.2/";
            apiBase = apiHost + apiPath;
        } else {
            apiHost = Application.getHost();
            apiBase = apiHost + apiPath;
        }

    }

    /**
     * A stored country code is sent lowercased; with none stored the literal ZZ is sent instead.
     */
    public InitParams getInitParams(String deviceType) throws ApiException {
        String url;
        if(AppPreferences.getInstance(Application.getAppContext()).getCountryCode() != null){
        url = apiBase + String.format(Locale.US, "init_params?device=Android&name=%s&lang=%s&country=%s", deviceType, session.getLanguage(), AppPreferences.getInstance(Application.getAppContext()).getCountryCode().toLowerCase());
        }
        else {
            url = apiBase + String.format(Locale.US, "init_params?device=Android&name=%s&lang=%s&country=%s", deviceType, session.getLanguage(), "ZZ");
        }
        // Both checked failures are wrapped in a new ApiException. A JsonSyntaxException from
        // parsing is not caught here and reaches the caller unchanged.
        try {
            JsonObject x = requester.fetch(url, DataSource.FROM_NETWORK).getAsJsonObject();
            return GsonInstrumentation.fromJson(gson, x, InitParams.class);
           } catch (IOException e) {
            throw new ApiException(e);
        } catch (ApiException e) {
            throw new ApiException(e);
        }

    }

    /**
     * Exchanges the given user id, team and access token for an Account; the session language is
     * sent as lan and the domain name as domain.
     */
    public Account login(String facebookId, String teamId, String accessToken, String userDomainName, DataSource dataSource) throws IOException, ApiException {

        String url = apiBase + String.format(Locale.US, "login?fb_uid=%s&team=%s&access_token=%s&lan=%s&domain=%s",
                facebookId, teamId, accessToken, session.getLanguage(), userDomainName);
        try {
            JsonObject x = requester.fetch(url, dataSource).getAsJsonObject();
            return GsonInstrumentation.fromJson(gson, x, Account.class);
        } catch (IOException e) {
            throw new ApiException(e);
        } catch (JsonSyntaxException ignored) {
            throw new ApiException("bad json");
        }
    }

    /**
     * counterType selects the counter path: 0 logins, 1 shares, 2 reactions, 3 reads. The entries
     * of params fill the %s slots in order, so type 0 needs one value and type 3 seven (user,
     * post, author, team, league, locale, ts), and too few makes String.format throw. Any other
     * type leaves url as the bare counter host.
     */
    public void trackEvent(int counterType, Object[] params) throws ApiException {
        String url = counterUrl;
        switch (counterType) {
            case 0:
                url += String.format(Locale.US, "logins?user=%s", params);
                break;
            case 1:
                url += String.format(Locale.US, "shares?post=%s&user=%s&author=%s&team=%s&league=%s", params);
                break;
            case 2:
                url += String.format(Locale.US, "reactions?post=%s&user=%s&author=%s&team=%s&league=%s", params);
                break;
            case 3:
                url += String.format(Locale.US, "reads?user=%s&post=%s&author=%s&team=%s&league=%s&locale=%s&ulb=true&plb=true&ts=%s", params);
                break;
        }
        try {

            // The reply is ignored; the text flag is set and caching is off, so every event is
            // sent.
            requester.fetch(url, DataSource.FROM_NETWORK, true, false);

        } catch (IOException e) {
            throw new ApiException(e);
        } catch (JsonSyntaxException ignored) {
            throw new ApiException("bad json");
        }
    }

    /**
     * Moves user currentUid to teamId and returns the updated Account parsed from the reply.
     */
    public Account switchTeam(String teamId, String currentUid, DataSource dataSource) throws IOException, ApiException {
        String url = apiBase + String.format(Locale.US, "switch_team?team=%s&user_id=%s", teamId, currentUid);
        try {
            JsonObject x = requester.fetch(url, dataSource).getAsJsonObject();
            return GsonInstrumentation.fromJson(gson, x, Account.class);
        } catch (IOException e) {
            throw new ApiException(e);
        } catch (JsonSyntaxException ignored) {
            throw new ApiException("bad json");
        }
    }

    public Notifications getNotifications(DataSource dataSource) throws ApiException {
        // Language here comes from ConfigFragment, while most other calls read it from the
        // session.
        String url = apiBase + String.format(Locale.US, "notifications?language=%s&team=%s", ConfigFragment.getInstance().getLanguage(), session.getTeam().getId());
        try {
            JsonObject x = requester.fetch(url, dataSource).getAsJsonObject();
            return GsonInstrumentation.fromJson(gson, x, Notifications.class);
        } catch (IOException e) {
            throw new ApiException(e);
        } catch (JsonSyntaxException ignored) {
            throw new ApiException("bad json");
        }
    }

    public LeaguesAndCups getLeagues(DataSource dataSource) throws ApiException {
        String url = apiBase + "leagues/" + session.getLanguage();
        try {
            JsonObject x = requester.fetch(url, dataSource).getAsJsonObject();
            return GsonInstrumentation.fromJson(gson, x, LeaguesAndCups.class);
        } catch (IOException e) {
            throw new ApiException(e);
        } catch (JsonSyntaxException ignored) {
            throw new ApiException("bad json");
        }
    }

    /**
     * Reads the key MatchVbetsDistribution_<matchKey> from the counter read host, always over the
     * network, with useCache passed as true.
     */
    public Hashtable<String, Integer> getVbetsDistribution(String matchKey) throws IOException, ApiException {
        String url = counterSlaveUrl + String.format(Locale.US, "get?key=MatchVbetsDistribution_%s", matchKey);
        return this.getCountsFromUrl(matchKey, DataSource.FROM_NETWORK, url, true);
    }

    /**
     * Reads a flat counter reply of quoted key and count pairs into a table by splitting the text
     * by hand rather than parsing it as JSON.
     */
    public Hashtable<String, Integer> getCountsFromUrl(String postID, DataSource dataSource,
                                                       String url, boolean useCache) throws IOException,
            ApiException {
        String str = (String) requester.fetch(url, dataSource, true, useCache);
        // the response is a flat object of "key":"count" pairs, split by hand
        str = str.trim();
        // Removes the outer braces after trimming; a reply of {} leaves an empty string and so an
        // empty table.
        str = str.substring(1, str.length() - 1);
        Hashtable<String, Integer> res = new Hashtable<String, Integer>();
        if (str.length() > 0) {
            String[] part = str.split(",");
            for (int i = 0; i < part.length; i++) {
                // Splits each pair on its colon and strips the quotes, so "like":"3" becomes like
                // mapped to 3.
                String[] keyValue = part[i].split(":");
                keyValue[0] = keyValue[0].replaceAll("\"", "");
                keyValue[1] = keyValue[1].replaceAll("\"", "");
                try {
                    // A pair whose count is not an integer is skipped, and the remaining pairs are
                    // still returned.
                    res.put(keyValue[0], Integer.parseInt(keyValue[1]));
                } catch (NumberFormatException e) {
                }
            }
        }
        return res;
    }

    public Hashtable<String, Integer> getPostReactions(String postID, DataSource dataSource) throws IOException, ApiException {

        // Reads the PostReactions_<postID> key, the same key getPostCounts sums, but returns each
        // reaction separately.
        String url = counterSlaveUrl + String.format(Locale.US, "get?key=PostReactions_%s", postID);
        return this.getCountsFromUrl(postID, dataSource, url, true);
    }

    /**
     * Fetches up to 20 latest vbets for a country. Any failure, from a missing prefix to a reply
     * that is not a JSON array, ends as a bare ApiException with no cause attached.
     */
    public ArrayList<Vbets.Vbet> getLatestVbets(DataSource dataSource, String countryCode) throws ApiException {
        try {
            String url = getVbetPrefix() + String.format(Locale.US, "/api/v1/vbets/latest/%s?limit=20&domain=%s", countryCode, Application.getAppContext().getString(R.string.domain_name));
            ArrayList<Vbets.Vbet> vbetsList;
            long msStart = System.currentTimeMillis();

            // Third argument false, so the reply comes back as parsed JSON; the cast requires it
            // to be an array.
            JsonArray jsonArray = (JsonArray) requester.fetch(url, dataSource,false, false);

            Analytics.getInstance().logTiming(msStart, " last vbets - api call");

            Type vbetListType = new VbetListToken(this).getType();
            vbetsList = GsonInstrumentation.fromJson(gson, jsonArray, vbetListType);

            // Measured from the same start as the previous log, so this time covers the call and
            // the parsing together.
            Analytics.getInstance().logTiming(msStart, " last vbets - api and parsing");

            return vbetsList;
        } catch (Exception e) {
            throw new ApiException();
        }
    }

    /**
     * Records one vote on the counter host. Errors are printed and swallowed, so the caller gets
     * no sign of failure.
     */
    public void postVbet(String matchKey, String vbet) {
        String url = counterUrl + String.format(Locale.US, "vbet?match=%s&bet_on=%s", matchKey, vbet);
        try {
            requester.fetch(url, DataSource.FROM_NETWORK);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ApiException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the chosen answer for a post the same way postVbet sends a vote; teamId is sent as the
     * author parameter.
     */
    public void postReaction(String userId, String postId, String teamId, String answer) {
        String url = counterUrl + String.format(Locale.US, "reactions?user=%s&post=%s&author=%s&answer=%s", userId, postId, teamId, answer);
        try {
            requester.fetch(url, DataSource.FROM_NETWORK);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ApiException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the path feed/<language>/category/<filter>/league/<league id> from the session; each
     * date bound is appended only when it is not null.
     */
    public FeedDataListFromApi getFeed(DataSource dataSource, int nextPage, String filter, Integer dateTime, Integer firstTweetDate) throws IOException, ApiException {
        String url = apiBase + "feed";
        url += String.format(Locale.US, "/%s/category/%s/league/%s?user_team=%s&next_page=%d",
                session.getLanguage(), filter, session.getLeagueInformation().getId(), session.getTeam().getId(), nextPage);

        if (dateTime != null) {
            url += "&last_tweet_date_time=" + dateTime;
        }
        if (firstTweetDate != null) {
            url += "&first_tweet_date_time=" + firstTweetDate;
        }
        return fetchFeed(url, dataSource);
    }

    /**
     * Hits the same feed endpoint, but buildFeedUrl takes the category part from AppInfo and lets
     * the caller choose between league and team filtering.
     */
    public FeedDataListFromApi getFeedPage(String filter, boolean byLeague, int nextPage,
                                           Integer dateTime, Integer firstTweetDate, DataSource dataSource, List<String> categories) throws IOException, ApiException {
        String url = buildFeedUrl(filter, byLeague, nextPage, dateTime, firstTweetDate, categories);
        return fetchFeed(url, dataSource);
    }

    /**
     * Shared by both feed methods. A null root returns an empty FeedDataListFromApi rather than an
     * error, unlike the match calls below, which throw no data.
     */
    private FeedDataListFromApi fetchFeed(String url, DataSource dataSource) throws IOException, ApiException {
        try {
            JsonElement root = new NetworkApiClient(requester, "feed_api_request").fetch(url, dataSource);
            if (root == null) {
                return new FeedDataListFromApi();
            } else {
                return GsonInstrumentation.fromJson(gson, root, FeedDataListFromApi.class);
            }
        } catch (IOException e) {
            throw new ApiException(e);
        } catch (JsonSyntaxException e) {
            throw new ApiException("bad json");
        }
    }

    private String buildFeedUrl(String filter, boolean byLeague, int nextPage,
                                Integer dateTime, Integer firstTweetDate, List<String> categories) {
        String url = apiBase + "feed";
        String categoryString = AppInfo.buildCategoryParam(filter, byLeague, categories);
        // byLeague true with filter 5 and page 2 gives feed/<categories>/league/5?user_team=<team
        // id>&next_page=2.
        String filterValue = byLeague ? "league" : "team";
        url += String.format(Locale.US, "/%s/%s/%s?user_team=%s&next_page=%d", categoryString, filterValue, filter,
                session.getTeam().getId(), nextPage);
        if (dateTime != null) {
            url += "&last_tweet_date_time=" + dateTime;
        }
        if (firstTweetDate != null) {
            url += "&first_tweet_date_time=" + firstTweetDate;
        }
        return url;
    }

    public LeaguesTables getLeaguesTables(DataSource dataSource) throws IOException, ApiException {
        String url = apiBase + "tables/" + session.getLanguage();
        try {
            JsonObject x = requester.fetch(url, dataSource).getAsJsonObject();
            return GsonInstrumentation.fromJson(gson, x, LeaguesTables.class);
        } catch (IOException e) {
            throw new ApiException(e);
        } catch (JsonSyntaxException ignored) {
            throw new ApiException("bad json");
        }
    }

    public Knockouts getKnockouts(DataSource dataSource) throws IOException, ApiException {
        String url = apiBase + "knockouts/" + session.getLanguage();
        try {
            JsonObject x = requester.fetch(url, dataSource).getAsJsonObject();
            return GsonInstrumentation.fromJson(gson, x, Knockouts.class);
        } catch (IOException e) {
            throw new ApiException(e);
        } catch (JsonSyntaxException ignored) {
            throw new ApiException("bad json");
        }
    }

    /**
     * Uses the session language if categories contains it, otherwise the last entry; categories
     * must not be empty, since get(-1) would throw. A null root returns an empty list, as in
     * fetchFeed.
     */
    public FeedDataListFromApi getCategoryFeed(DataSource dataSource, String categoryId, String teamId, List<String> categories) throws ApiException {
        String url;
        String cat;
        String language = session.getLanguage();
        if (!categories.contains(language)) {
            cat = categories.get(categories.size() - 1);
        } else {
            cat = language;
        }
        url = apiBase + String.format(Locale.US, "feed/%s/category/lists/league/%s?user_team=%s", cat, categoryId, teamId);

        try {
            JsonElement root = requester.fetch(url, dataSource);
            if (root == null) {
                return new FeedDataListFromApi();
            } else {
                return GsonInstrumentation.fromJson(gson, root, FeedDataListFromApi.class);
            }
        } catch (IOException e) {
            throw new ApiException(e);
        } catch (JsonSyntaxException e) {
            throw new ApiException("bad json");
        }
    }

    public StatsTables getStats(DataSource dataSource) throws IOException, ApiException {
        // Stats are scoped to the session's current league and language.
        String url = apiBase + String.format(Locale.US, "stats/%s?league=%s", session.getLanguage(), session.getLeagueInformation().getId());
        try {
            JsonObject x = requester.fetch(url, dataSource).getAsJsonObject();
            return GsonInstrumentation.fromJson(gson, x, StatsTables.class);
        } catch (IOException e) {
            throw new ApiException(e);
        } catch (JsonSyntaxException ignored) {
            throw new ApiException("bad json");
        }
    }

    public LiveMatchDetails getLiveMatchDetails(String matchId, DataSource dataSource) throws ApiException {
        // Requests the stream of one match, under the session language, through a NetworkApiClient
        // tagged as a match page request.
        String url = apiBase + "matches" + String.format(Locale.US, "/%s/%s/stream", session.getLanguage(), matchId);

        try {
            JsonElement x = new NetworkApiClient(requester, "match_page_api_request").fetch(url, dataSource);
            if (x == null) {
                // A reply without data fails as the API's own errors do.
                throw new ApiException("no data");
            }
            return GsonInstrumentation.fromJson(gson, x.getAsJsonObject(), LiveMatchDetails.class);
        } catch (IOException e) {
            throw new ApiException(e);
        } catch (JsonSyntaxException ignored) {
            throw new ApiException("bad json");
        }

    }

    public MatchesInformation getMatches(DataSource dataSource) throws ApiException {
        // Lists matches for the session's current league.
        String url = apiBase + "matches/" + session.getLanguage() + "?league_id=" + session.getLeagueInformation().getId();
        try {
            JsonElement x = new NetworkApiClient(requester, "matches_api_request").fetch(url, dataSource);
            if (x == null) {
                throw new ApiException("no data");
            }
            return GsonInstrumentation.fromJson(gson, x.getAsJsonObject(), MatchesInformation.class);
        } catch (IOException e) {
            throw new ApiException(e);
        } catch (JsonSyntaxException ignored) {
            throw new ApiException("bad json");
        }
    }

    public UpcomingMatches getUpcomingMatches(DataSource dataSource, String leagueIds) throws ApiException {
        String url = apiBase + String.format(Locale.US, "upcoming_matches?league_ids=%s&to=7", leagueIds);
        try {
            // Replaces every v7 in the url with v8, so with api_version v7 this one call goes to
            // the v8 path; with any other version the url is unchanged.
            url = url.replace("v7","v8");

            long msStart = System.currentTimeMillis();

            JsonElement x = new NetworkApiClient(requester, "matches_api_request").fetch(url, dataSource);
            if (x == null) {
                throw new ApiException("no data");
            }

            // Both timing logs start from msStart, so the second also includes the network time.
            Analytics.getInstance().logTiming(msStart, " upcoming matches - api call");

            UpcomingMatches upcomingMatches = GsonInstrumentation.fromJson(gson, x.getAsJsonObject(), UpcomingMatches.class);

            Analytics.getInstance().logTiming(msStart, " upcoming matches - api and parsing");
            return upcomingMatches;

        } catch (IOException e) {
            throw new ApiException(e);
        } catch (JsonSyntaxException ignored) {
            throw new ApiException("bad json");
        }
    }

    public Categories getCategories(DataSource dataSource) throws ApiException {
        // Scoped to the session language and league, plus the domain name resource sent as name.
        String url = apiBase + String.format(Locale.US, "categories/%s/leagues/%s?name=%s", session.getLanguage(), session.getLeagueInformation().getId(), Application.getAppContext().getString(R.string.domain_name));
        try {
            JsonObject x = requester.fetch(url, dataSource).getAsJsonObject();
            return GsonInstrumentation.fromJson(gson, x, Categories.class);
        } catch (IOException e) {
            throw new ApiException(e);
        } catch (JsonSyntaxException ignored) {
            throw new ApiException("bad json");
        }
    }

    public FeedItemMatch getCloseMatches(DataSource dataSource, String teamId, String language) throws ApiException {
        String url = apiBase + String.format(Locale.US, "teams/%s/close_matches/%s", teamId, language);
        try {
            JsonObject x = requester.fetch(url, dataSource).getAsJsonObject();
            return GsonInstrumentation.fromJson(gson, x, FeedItemMatch.class);
        } catch (IOException e) {
            throw new ApiException(e);
        } catch (JsonSyntaxException ignored) {
            throw new ApiException("bad json");
        }
    }

    public TeamMatches getTeamMatches(int teamId, DataSource dataSource) throws ApiException {
        // The int team id is concatenated directly into the path, so it does not depend on the
        // session team.
        String url = apiBase + "teams/" + teamId + "/matches/" + session.getLanguage();
        try {
            JsonObject x = requester.fetch(url, dataSource).getAsJsonObject();
            return GsonInstrumentation.fromJson(gson, x, TeamMatches.class);
        } catch (IOException e) {
            throw new ApiException(e);
        } catch (JsonSyntaxException ignored) {
            throw new ApiException("bad json");
        }
    }

    public void sendFeedback(JSONObject feedbackMetadata) {
        // Posts to apiHost rather than apiBase, so this path carries no api version segment.
        String url = apiHost + "feedback_metadata";
        requester.postJson(feedbackMetadata, url);
    }

    /**
     * Sends the prediction in the query string with an empty JSON body; a missing vbet prefix
     * surfaces as a wrapped ApiException.
     */
    public void postVbetPrediction(String language, String countryCode, String matchId, String prediction) throws ApiException {
        try {

            String url = getVbetPrefix() + String.format(Locale.US, "/api/v1/vbets/%s/%s?match_id=%s&prediction=%s&domain=%s", language, countryCode, matchId, prediction, Application.getAppContext().getString(R.string.domain_name));

            JSONObject data = new JSONObject();
            requester.postJson(data, url);
        } catch (ApiException e) {
            throw new ApiException(e);
        }
    }

    /**
     * Wraps only IOException and ApiException, so a JsonSyntaxException from parsing reaches the
     * caller unchanged.
     */
    public ArticleWithReactions getArticleWithReactions(String articleId, DataSource dataSource) throws ApiException {
        String url = apiBase + "posts/" + articleId;
        try {
            JsonObject x = requester.fetch(url, dataSource).getAsJsonObject();
            return GsonInstrumentation.fromJson(gson, x, ArticleWithReactions.class);
        } catch (IOException e) {
            throw new ApiException(e);
        } catch (ApiException e) {
            throw new ApiException(e);
        }
    }
}
