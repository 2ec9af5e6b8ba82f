// Stand-in for the app's football API with its counter and vbets hosts (com.garvonor.data.FtbApiClient),
// which can't be had here. Answers are computed from the request and stubs/data/server.json: match times
// are hours from the server's start, so a match is scheduled, live or finished by the clock, its score is
// counted from its goal events so far, and tables, match days, close and upcoming matches follow from that.
// API (/api/v<n>/...): the {"status":"success","data":...} envelope, {"status":"error","message":...} for a
// request it can't answer. Counter (/logins, /shares, /reads, /reactions, /vbet, /get): counts kept in memory
// as the app asks, read back raw by /get. Vbets (/api/v1/vbets/...): bare JSON. Also /feedback_metadata
// (POST, kept: getFeedback()), /articles/<id> (the post page) and /images/<name> (a plain image).
package com.garvonor.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.function.Predicate;
import javax.imageio.ImageIO;

public class ApiHandler implements HttpHandler {
    private static final int PAGE_SIZE = 5;
    private static final List<String> feedback = new ArrayList<>();
    private final JsonObject data;
    private final long startSeconds = System.currentTimeMillis() / 1000;
    private final Map<String, Map<String, Integer>> counts = new HashMap<>();
    private final Map<String, String> teamByUser = new HashMap<>();

    public ApiHandler() {
        try {
            data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/data/server.json")), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The feedback bodies posted so far, oldest first. */
    public static synchronized List<String> getFeedback() {
        return new ArrayList<>(feedback);
    }

    /** A request this server can't answer. */
    private static class Refused extends Exception {
        final int status;

        Refused(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    @Override
    public synchronized void handle(HttpExchange exchange) throws IOException {
        Map<String, List<String>> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.computeIfAbsent(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), k -> new ArrayList<>())
                        .add(URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        String[] path = exchange.getRequestURI().getPath().replaceAll("^/+|/+$", "").split("/");
        String host = "http://" + exchange.getRequestHeaders().getFirst("Host");
        byte[] body = read(exchange.getRequestBody());
        try {
            if (path[0].equals("api") && path.length > 2 && path[1].equals("v1") && path[2].equals("vbets")) {
                send(exchange, 200, "application/json", vbets(path, query, exchange.getRequestMethod()).toString());
            } else if (path[0].equals("api") && path.length > 2) {
                JsonObject reply = new JsonObject();
                reply.addProperty("status", "success");
                reply.add("data", api(Arrays.copyOfRange(path, 2, path.length), query, host));
                send(exchange, 200, "application/json", reply.toString());
            } else if (path[0].equals("get")) {
                send(exchange, 200, "application/json", counts(query));
            } else if (Arrays.asList("logins", "shares", "reads", "reactions", "vbet").contains(path[0])) {
                send(exchange, 200, "application/json", count(path[0], query).toString());
            } else if (path[0].equals("feedback_metadata") && exchange.getRequestMethod().equals("POST")) {
                synchronized (ApiHandler.class) {
                    feedback.add(JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).toString());
                }
                send(exchange, 200, "application/json", "{\"status\":\"success\"}");
            } else if (path[0].equals("articles") && path.length == 2) {
                JsonObject post = find("posts", "id", path[1]);
                if (post == null) throw new Refused(404, "no post " + path[1]);
                send(exchange, 200, "text/html; charset=utf-8", "<html><head><title>" + str(post, "title") + "</title></head><body><h1>"
                        + str(post, "title") + "</h1><p>" + str(post, "body") + "</p></body></html>");
            } else if (path[0].equals("images")) {
                ByteArrayOutputStream png = new ByteArrayOutputStream();
                BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
                image.setRGB(0, 0, 64, 64, solid(0x3366aa), 0, 64);
                ImageIO.write(image, "png", png);
                send(exchange, 200, "image/png", png.toByteArray());
            } else {
                throw new Refused(404, "no such endpoint: " + exchange.getRequestURI().getPath());
            }
        } catch (Refused | RuntimeException e) {
            JsonObject error = new JsonObject();
            error.addProperty("status", "error");
            error.addProperty("message", String.valueOf(e.getMessage()));
            send(exchange, e instanceof Refused ? ((Refused) e).status : 200, "application/json", error.toString());
        }
    }

    private JsonElement api(String[] p, Map<String, List<String>> q, String host) throws Refused {
        String lang = p.length > 1 ? p[1] : "en";
        switch (p[0]) {
            case "init_params": {
                JsonObject params = new JsonObject();
                params.addProperty("vbets_api_prefix", host);
                params.add("first_tier", data.getAsJsonObject("tiers").get("first"));
                params.add("second_tier", data.getAsJsonObject("tiers").get("second"));
                params.add("final_minute_to_bet_on_live", data.get("final_minute_to_bet_on_live"));
                for (Map.Entry<String, JsonElement> setting : data.getAsJsonObject("ads_and_recommendations").entrySet()) {
                    params.add(setting.getKey(), setting.getValue());
                }
                return params;
            }
            case "login":
                if (get(q, "access_token").isEmpty()) throw new Refused(200, "invalid access token");
                teamByUser.putIfAbsent("u" + get(q, "fb_uid"), get(q, "team"));
                return account("u" + get(q, "fb_uid"), get(q, "lan"));
            case "switch_team":
                if (!teamByUser.containsKey(get(q, "user_id"))) throw new Refused(200, "unknown user " + get(q, "user_id"));
                teamByUser.put(get(q, "user_id"), team(get(q, "team")).get("id").getAsString());
                return account(get(q, "user_id"), "en");
            case "notifications":
                return notifications(team(get(q, "team")), get(q, "language"));
            case "leagues": {
                JsonObject all = new JsonObject();
                all.add("leagues", leagues("leagues", lang));
                all.add("cups", leagues("cups", lang));
                return all;
            }
            case "feed":
                return feed(p, q, host);
            case "tables":
                return tables(lang);
            case "knockouts":
                return knockouts(lang);
            case "stats":
                return stats(league(get(q, "league")));
            case "matches":
                if (p.length == 4 && p[3].equals("stream")) return stream(p[2]);
                return matchDays(league(get(q, "league_id")));
            case "upcoming_matches":
                return upcoming(Arrays.asList(get(q, "league_ids").split(",")), Integer.parseInt(get(q, "to")));
            case "categories":
                league(p[3]);
                return categories(lang);
            case "teams": {
                JsonObject team = team(p[1]);
                if (p[2].equals("close_matches")) return closeMatches(team);
                JsonObject matches = new JsonObject();
                matches.add("matches", teamMatches(team));
                return matches;
            }
            case "posts": {
                JsonObject post = find("posts", "id", p[1]);
                if (post == null || !str(post, "kind").equals("article")) throw new Refused(200, "no article " + p[1]);
                JsonObject item = feedItem(post, host);
                item.add("answers", data.get("answers"));
                return item;
            }
            default:
                throw new Refused(404, "no such endpoint: " + p[0]);
        }
    }

    // ---- session, leagues and teams

    private JsonObject account(String userId, String lang) throws Refused {
        JsonObject account = new JsonObject();
        JsonObject user = new JsonObject();
        user.addProperty("id", userId);
        account.add("user", user);
        JsonObject team = team(teamByUser.get(userId));
        account.add("team", teamJson(team));
        account.add("league", leagueInfo(find("leagues", "id", str(team, "league")), lang));
        return account;
    }

    private JsonArray leagues(String kind, String lang) {
        JsonArray list = new JsonArray();
        for (JsonElement e : data.getAsJsonArray(kind)) {
            JsonObject league = new JsonObject();
            league.add("league", leagueInfo(e.getAsJsonObject(), lang));
            JsonArray teams = new JsonArray();
            for (JsonElement id : e.getAsJsonObject().getAsJsonArray("teams")) {
                teams.add(teamJson(find("teams", "id", id.getAsString())));
            }
            league.add("teams", teams);
            list.add(league);
        }
        return list;
    }

    private JsonObject leagueInfo(JsonObject league, String lang) {
        JsonObject info = new JsonObject();
        info.addProperty("id", str(league, "id"));
        info.addProperty("name", text(league.getAsJsonObject("name"), lang));
        return info;
    }

    private JsonObject teamJson(JsonObject team) {
        JsonObject json = new JsonObject();
        json.addProperty("id", str(team, "id"));
        json.addProperty("name", str(team, "name"));
        json.addProperty("league_id", str(team, "league"));
        return json;
    }

    private JsonObject notifications(JsonObject team, String lang) {
        JsonArray items = new JsonArray();
        items.add(settingsItem("team_" + str(team, "id"), str(team, "name")));
        items.add(settingsItem("league_" + str(team, "league"), text(find("leagues", "id", str(team, "league")).getAsJsonObject("name"), lang)));
        for (JsonElement e : teamMatches(team)) {
            JsonObject match = e.getAsJsonObject();
            if (!str(match, "status").equals("finished")) {
                JsonObject item = settingsItem("match_" + match.get("match_id").getAsString(), str(match, "home") + " - " + str(match, "away"));
                JsonObject tag = new JsonObject();
                tag.addProperty("tag", "match_" + match.get("match_id").getAsString());
                tag.addProperty("enabled", true);
                item.add("ua_match_tag_data", tag);
                items.add(item);
            }
        }
        JsonObject notifications = new JsonObject();
        notifications.add("items", items);
        return notifications;
    }

    private JsonObject settingsItem(String id, String name) {
        JsonObject item = new JsonObject();
        item.addProperty("item_id", id);
        item.addProperty("name", name);
        item.addProperty("ua_news_tag", "ALL");
        return item;
    }

    // ---- matches: their state follows the clock

    private JsonObject match(JsonObject m) {
        long start = startSeconds + m.get("start_hours").getAsLong() * 3600;
        long minute = (System.currentTimeMillis() / 1000 - start) / 60;
        String status = minute < 0 ? "scheduled" : minute < 105 ? "live" : "finished";
        int[] goals = new int[2];
        for (JsonElement e : m.getAsJsonArray("events")) {
            JsonObject event = e.getAsJsonObject();
            if (str(event, "event").equals("goal") && event.get("minute").getAsLong() <= minute) {
                goals[str(event, "orientation").equals("home") ? 0 : 1]++;
            }
        }
        JsonObject home = find("teams", "id", str(m, "home"));
        JsonObject away = find("teams", "id", str(m, "away"));
        JsonObject match = new JsonObject();
        match.addProperty("match_id", m.get("id").getAsInt());
        match.addProperty("league_id", str(m, "league"));
        match.addProperty("home_id", m.get("home").getAsInt());
        match.addProperty("away_id", m.get("away").getAsInt());
        match.addProperty("home", str(home, "name"));
        match.addProperty("away", str(away, "name"));
        match.addProperty("home_nick", str(home, "nick"));
        match.addProperty("away_nick", str(away, "nick"));
        match.addProperty("home_abbrev", str(home, "abbrev"));
        match.addProperty("away_abbrev", str(away, "abbrev"));
        match.addProperty("status", status);
        match.addProperty("score", status.equals("scheduled") ? "" : m.has("score") ? str(m, "score") : goals[0] + "-" + goals[1]);
        match.addProperty("current_minute", String.valueOf(Math.max(0, Math.min(minute, 90))));
        match.addProperty("match_in_progress", status.equals("live"));
        match.addProperty("unix_start_date", start);
        return match;
    }

    /** The matches passing the filter, by start. */
    private List<JsonObject> matches(Predicate<JsonObject> filter) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("matches")) {
            if (filter.test(e.getAsJsonObject())) list.add(e.getAsJsonObject());
        }
        list.sort(Comparator.comparingLong(m -> m.get("start_hours").getAsLong()));
        return list;
    }

    private JsonArray teamMatches(JsonObject team) {
        JsonArray list = new JsonArray();
        for (JsonObject m : matches(m -> str(m, "home").equals(str(team, "id")) || str(m, "away").equals(str(team, "id")))) {
            list.add(match(m));
        }
        return list;
    }

    private JsonObject closeMatches(JsonObject team) {
        JsonObject close = new JsonObject();
        for (JsonElement e : teamMatches(team)) {
            boolean started = !str(e.getAsJsonObject(), "status").equals("scheduled");
            if (started) close.add("prev_match", e);
            if (!started && !close.has("next_match")) close.add("next_match", e);
        }
        return close;
    }

    private JsonObject stream(String matchId) throws Refused {
        JsonObject m = find("matches", "id", matchId);
        if (m == null) throw new Refused(200, "no match " + matchId);
        JsonObject match = match(m);
        JsonArray events = new JsonArray();
        for (JsonElement e : m.getAsJsonArray("events")) {
            if (e.getAsJsonObject().get("minute").getAsInt() <= match.get("current_minute").getAsInt() && !str(match, "status").equals("scheduled")) {
                events.add(e);
            }
        }
        List<JsonElement> newestFirst = new ArrayList<>();
        events.forEach(newestFirst::add);
        newestFirst.sort(Comparator.comparingInt(e -> -e.getAsJsonObject().get("minute").getAsInt()));
        JsonObject stream = new JsonObject();
        JsonArray sorted = new JsonArray();
        newestFirst.forEach(sorted::add);
        stream.add("events", sorted);
        JsonObject details = new JsonObject();
        details.add("match", match);
        details.add("stream", stream);
        return details;
    }

    /** The league's rounds as match days, each grouped by date; current_day is the first not finished. */
    private JsonObject matchDays(JsonObject league) {
        Map<Integer, Map<String, JsonArray>> rounds = new TreeMap<>();
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        day.setTimeZone(TimeZone.getTimeZone("UTC"));
        int current = -1;
        for (JsonObject m : matches(m -> str(m, "league").equals(str(league, "id")))) {
            JsonObject match = match(m);
            String date = day.format(new Date(match.get("unix_start_date").getAsLong() * 1000));
            rounds.computeIfAbsent(m.get("round").getAsInt(), r -> new LinkedHashMap<>()).computeIfAbsent(date, d -> new JsonArray()).add(match);
            if (current < 0 && !str(match, "status").equals("finished")) current = m.get("round").getAsInt();
        }
        JsonArray days = new JsonArray();
        int currentDay = rounds.size() - 1;
        for (Map.Entry<Integer, Map<String, JsonArray>> round : rounds.entrySet()) {
            if (round.getKey() == current) currentDay = days.size();
            JsonObject matchDay = new JsonObject();
            matchDay.addProperty("name", "Matchday " + round.getKey());
            JsonArray groups = new JsonArray();
            for (Map.Entry<String, JsonArray> date : round.getValue().entrySet()) {
                JsonObject group = new JsonObject();
                group.addProperty("date", date.getKey());
                group.add("matches", date.getValue());
                groups.add(group);
            }
            matchDay.add("matches", groups);
            days.add(matchDay);
        }
        JsonObject info = new JsonObject();
        info.add("match_days", days);
        info.addProperty("current_day", currentDay);
        return info;
    }

    private JsonObject upcoming(List<String> leagueIds, int days) {
        long until = System.currentTimeMillis() / 1000 + days * 86400L;
        JsonArray list = new JsonArray();
        for (JsonObject m : matches(m -> leagueIds.contains(str(m, "league")))) {
            JsonObject match = match(m);
            if (!str(match, "status").equals("finished") && match.get("unix_start_date").getAsLong() <= until) list.add(match);
        }
        JsonObject upcoming = new JsonObject();
        upcoming.add("matches", list);
        return upcoming;
    }

    /** Standings counted from the finished matches: 3 points a win, 1 a draw; then goal difference. */
    private JsonObject tables(String lang) {
        JsonArray tables = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("leagues")) {
            JsonObject league = e.getAsJsonObject();
            Map<String, int[]> rows = new LinkedHashMap<>();
            for (JsonElement id : league.getAsJsonArray("teams")) rows.put(id.getAsString(), new int[4]);
            for (JsonObject m : matches(m -> str(m, "league").equals(str(league, "id")))) {
                JsonObject match = match(m);
                if (!str(match, "status").equals("finished")) continue;
                String[] score = str(match, "score").split("-");
                int home = Integer.parseInt(score[0]), away = Integer.parseInt(score[1]);
                tally(rows.get(str(m, "home")), home, away);
                tally(rows.get(str(m, "away")), away, home);
            }
            List<Map.Entry<String, int[]>> order = new ArrayList<>(rows.entrySet());
            order.sort((a, b) -> a.getValue()[3] != b.getValue()[3] ? b.getValue()[3] - a.getValue()[3] : b.getValue()[1] - a.getValue()[1]);
            JsonArray teams = new JsonArray();
            for (Map.Entry<String, int[]> row : order) {
                JsonObject json = new JsonObject();
                json.addProperty("team_id", row.getKey());
                json.addProperty("name", str(find("teams", "id", row.getKey()), "name"));
                json.addProperty("position", teams.size() + 1);
                json.addProperty("played", row.getValue()[0]);
                json.addProperty("goal_difference", row.getValue()[1]);
                json.addProperty("points", row.getValue()[3]);
                teams.add(json);
            }
            JsonObject table = leagueInfo(league, lang);
            table.addProperty("league_id", str(league, "id"));
            table.add("teams", teams);
            tables.add(table);
        }
        JsonObject all = new JsonObject();
        all.add("tables", tables);
        return all;
    }

    /** row: played, goal difference, goals for, points. */
    private static void tally(int[] row, int scored, int conceded) {
        row[0]++;
        row[1] += scored - conceded;
        row[2] += scored;
        row[3] += scored > conceded ? 3 : scored == conceded ? 1 : 0;
    }

    private JsonObject knockouts(String lang) {
        JsonArray rounds = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("cups")) {
            JsonObject cup = e.getAsJsonObject();
            Map<String, JsonArray> stages = new LinkedHashMap<>();
            for (JsonObject m : matches(m -> str(m, "league").equals(str(cup, "id")))) {
                stages.computeIfAbsent(str(m, "stage"), s -> new JsonArray()).add(match(m));
            }
            for (Map.Entry<String, JsonArray> stage : stages.entrySet()) {
                JsonObject round = new JsonObject();
                round.addProperty("league_id", str(cup, "id"));
                round.addProperty("name", text(cup.getAsJsonObject("name"), lang) + ": " + stage.getKey());
                round.add("matches", stage.getValue());
                rounds.add(round);
            }
        }
        JsonObject knockouts = new JsonObject();
        knockouts.add("rounds", rounds);
        return knockouts;
    }

    private JsonObject stats(JsonObject league) {
        List<JsonObject> players = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("players")) {
            JsonObject player = e.getAsJsonObject();
            if (league.getAsJsonArray("teams").contains(player.get("team"))) players.add(player);
        }
        players.sort(Comparator.comparingInt(p -> -p.get("goals").getAsInt()));
        JsonArray list = new JsonArray();
        for (JsonObject player : players) {
            JsonObject json = player.deepCopy();
            json.add("team_id", json.remove("team"));
            list.add(json);
        }
        JsonObject stats = new JsonObject();
        stats.add("players", list);
        return stats;
    }

    private JsonObject categories(String lang) {
        JsonArray list = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("categories")) {
            JsonObject category = new JsonObject();
            category.addProperty("name", str(e.getAsJsonObject(), "name"));
            category.addProperty("text", text(e.getAsJsonObject().getAsJsonObject("text"), lang));
            list.add(category);
        }
        JsonObject categories = new JsonObject();
        categories.add("categories", list);
        return categories;
    }

    // ---- feed and posts

    /**
     * feed/{lang}/category/{category}/league/{league} (a league id that isn't one: no league filter) or
     * feed/{lang,lang..}/{team|league}/{id}; user_team, next_page (from 1, PAGE_SIZE posts a page),
     * last_tweet_date_time (older posts only) and first_tweet_date_time (newer posts only), in unix seconds.
     */
    private JsonObject feed(String[] p, Map<String, List<String>> q, String host) throws Refused {
        List<String> langs = Arrays.asList(p[1].split(","));
        String category = p.length == 6 && p[2].equals("category") ? p[3] : null;
        String by = category != null ? "league" : p[2];
        String id = category != null ? p[5] : p[3];
        if (category == null && !by.equals("team") && !by.equals("league")) throw new Refused(404, "no such feed " + by);
        boolean filterById = category == null || find("leagues", "id", id) != null;
        List<JsonObject> posts = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("posts")) {
            JsonObject post = e.getAsJsonObject();
            long created = created(post);
            if (langs.contains(str(post, "locale")) && (category == null || category.equals(str(post, "category")))
                    && (!filterById || id.equals(str(post, by)))
                    && (!q.containsKey("last_tweet_date_time") || created < Long.parseLong(get(q, "last_tweet_date_time")))
                    && (!q.containsKey("first_tweet_date_time") || created > Long.parseLong(get(q, "first_tweet_date_time")))) {
                posts.add(post);
            }
        }
        posts.sort(Comparator.comparingLong(post -> -created(post)));
        int page = Math.max(1, q.containsKey("next_page") ? Integer.parseInt(get(q, "next_page")) : 1);
        JsonArray feed = new JsonArray();
        for (JsonObject post : posts.subList(Math.min(posts.size(), (page - 1) * PAGE_SIZE), Math.min(posts.size(), page * PAGE_SIZE))) {
            feed.add(feedItem(post, host));
        }
        JsonObject list = new JsonObject();
        list.add("feed", feed);
        list.add("answers", data.get("answers"));
        return list;
    }

    private long created(JsonObject post) {
        return startSeconds - post.get("hours_ago").getAsLong() * 3600;
    }

    private JsonObject feedItem(JsonObject post, String host) {
        JsonObject item = new JsonObject();
        String id = str(post, "id");
        switch (str(post, "kind")) {
            case "tweet": {
                JsonObject tweet = common(post, "text");
                tweet.addProperty("nick_name", str(post, "nick"));
                tweet.addProperty("real_name", str(post, "name"));
                tweet.addProperty("twitter_id", str(post, "twitter_id"));
                tweet.addProperty("tweet_image_url", post.has("image") ? host + "/images/tweet" + id + ".png" : "");
                item.add("tweet", tweet);
                break;
            }
            case "video":
                item.add("video", video(post, id, str(post, "video_key"), host));
                break;
            case "gallery": {
                JsonArray videos = new JsonArray();
                for (JsonElement key : post.getAsJsonArray("videos")) {
                    videos.add(video(post, key.getAsString(), key.getAsString(), host));
                }
                item.add("tv_gallery", videos);
                break;
            }
            default: {
                JsonObject article = common(post, "title");
                article.addProperty("article_url", host + "/articles/" + id);
                article.addProperty("hybrid_url", host + "/articles/" + id);
                article.addProperty("image_url", host + "/images/post" + id + ".png");
                article.addProperty("team", str(post, "team"));
                article.addProperty("article_type", "Reader");
                article.add("author", find("authors", "id", str(post, "author")));
                Map<String, Integer> postCounts = postCounts(id);
                article.addProperty("comments_count", String.valueOf(postCounts.get("comments")));
                article.addProperty("views_count", String.valueOf(postCounts.getOrDefault("reads", 0)));
                int cheers = 0;
                for (int n : counter("PostReactions_" + id).values()) cheers += n;
                article.addProperty("cheers_count", String.valueOf(cheers));
                item.add("article", article);
            }
        }
        return item;
    }

    private JsonObject common(JsonObject post, String textKey) {
        JsonObject json = new JsonObject();
        json.addProperty("id", str(post, "id"));
        json.addProperty(textKey, str(post, textKey));
        json.addProperty("locale", str(post, "locale"));
        json.addProperty("created_at", String.valueOf(created(post)));
        return json;
    }

    private JsonObject video(JsonObject post, String id, String key, String host) {
        JsonObject video = common(post, "title");
        video.addProperty("id", id);
        video.addProperty("video_key", key);
        video.addProperty("video_tumbnail", host + "/images/video" + id + ".png");
        video.addProperty("is_breaking", post.has("breaking") && post.get("breaking").getAsBoolean());
        video.add("author", find("authors", "id", str(post, "author")));
        return video;
    }

    // ---- counter host

    private Map<String, Integer> counter(String key) {
        return counts.computeIfAbsent(key, k -> new LinkedHashMap<>());
    }

    private Map<String, Integer> postCounts(String postId) {
        Map<String, Integer> post = counter("Post_" + postId);
        JsonObject known = find("posts", "id", postId);
        post.putIfAbsent("comments", known != null && known.has("comments") ? known.get("comments").getAsInt() : 0);
        return post;
    }

    /** logins, shares, reads (tracking: any JSON back), reactions with an answer and vbet (envelope back). */
    private JsonObject count(String what, Map<String, List<String>> q) throws Refused {
        switch (what) {
            case "logins":
                counter("Logins_" + get(q, "user")).merge("logins", 1, Integer::sum);
                return new JsonObject();
            case "shares":
            case "reads":
                postCounts(get(q, "post")).merge(what, 1, Integer::sum);
                return new JsonObject();
            case "reactions":
                if (get(q, "answer").isEmpty()) throw new Refused(200, "no answer");
                counter("PostReactions_" + get(q, "post")).merge(get(q, "answer"), 1, Integer::sum);
                break;
            default:
                if (find("matches", "id", get(q, "match")) == null) throw new Refused(200, "no match " + get(q, "match"));
                counter("MatchVbetsDistribution_" + get(q, "match")).merge(get(q, "bet_on"), 1, Integer::sum);
        }
        JsonObject ok = new JsonObject();
        ok.addProperty("status", "success");
        return ok;
    }

    /** get?key=K: K's counts as one flat object; get?key[]=K1&key[]=K2: an object of the known keys. */
    private String counts(Map<String, List<String>> q) {
        if (q.containsKey("key")) return flat(get(q, "key")).toString();
        JsonObject all = new JsonObject();
        for (String key : q.getOrDefault("key[]", new ArrayList<>())) {
            boolean post = key.startsWith("Post_") && find("posts", "id", key.substring(5)) != null;
            if (post) postCounts(key.substring(5));
            if (post || counts.containsKey(key)) all.add(key, flat(key));
        }
        return all.toString();
    }

    private JsonObject flat(String key) {
        JsonObject values = new JsonObject();
        counter(key).forEach((k, v) -> values.addProperty(k, String.valueOf(v)));
        return values;
    }

    // ---- vbets host

    private JsonElement vbets(String[] p, Map<String, List<String>> q, String method) throws Refused {
        if (method.equals("GET") && p.length == 5 && p[3].equals("latest")) {
            JsonArray list = new JsonArray();
            int limit = q.containsKey("limit") ? Integer.parseInt(get(q, "limit")) : 20;
            for (JsonObject m : matches(m -> true)) {
                JsonObject match = match(m);
                if (list.size() < limit && str(match, "status").equals("scheduled")) {
                    JsonObject vbet = new JsonObject();
                    vbet.add("vbet_match", match);
                    vbet.add("predictions", flat("Vbets_" + m.get("id").getAsString()));
                    list.add(vbet);
                }
            }
            return list;
        }
        if (method.equals("POST") && p.length == 5) {
            if (find("matches", "id", get(q, "match_id")) == null) throw new Refused(404, "no match " + get(q, "match_id"));
            counter("Vbets_" + get(q, "match_id")).merge(get(q, "prediction"), 1, Integer::sum);
            JsonObject ok = new JsonObject();
            ok.addProperty("status", "success");
            return ok;
        }
        throw new Refused(404, "no such vbets call");
    }

    // ---- helpers

    private JsonObject team(String id) throws Refused {
        JsonObject team = find("teams", "id", id);
        if (team == null) throw new Refused(200, "no team " + id);
        return team;
    }

    private JsonObject league(String id) throws Refused {
        JsonObject league = find("leagues", "id", id);
        if (league == null) throw new Refused(200, "no league " + id);
        return league;
    }

    private JsonObject find(String list, String key, String value) {
        for (JsonElement e : data.getAsJsonArray(list)) {
            if (e.getAsJsonObject().get(key).getAsString().equals(value)) return e.getAsJsonObject();
        }
        return null;
    }

    private static String str(JsonObject o, String key) {
        return o != null && o.has(key) ? o.get(key).getAsString() : "";
    }

    /** The text in the language asked, else in English. */
    private static String text(JsonObject texts, String lang) {
        return texts.has(lang) ? texts.get(lang).getAsString() : texts.get("en").getAsString();
    }

    private static String get(Map<String, List<String>> q, String key) {
        return q.containsKey(key) ? q.get(key).get(0) : "";
    }

    private static int[] solid(int rgb) {
        int[] pixels = new int[64 * 64];
        Arrays.fill(pixels, rgb);
        return pixels;
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
        send(exchange, status, type, body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
