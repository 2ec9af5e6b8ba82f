// Stand-in for the recommendation widget service that com.widget.sdk queries, which can't be had here.
// GET /utils/get?widgetJSId=..&key=..&idx=..&url=<page>: recommends up to MAX documents from
// stubs/data/widget.json for that page (never the page itself, the page's own site first); an unknown
// partner key gets the service's JSONP error. GET /utils/click?doc=<id>: records the click (getClicks()),
// then redirects to the document unless noRedirect=true.
package com.garvonor.stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicInteger;

public class WidgetHandler implements HttpHandler {
    private static final int MAX = 4;
    private static final List<String> clicks = new ArrayList<>();
    private final AtomicInteger requests = new AtomicInteger();
    private final JSONObject data;

    public WidgetHandler() {
        try {
            data = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/data/widget.json")), StandardCharsets.UTF_8));
        } catch (IOException | JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The ids of the documents whose clicks were reported, oldest first. */
    public static synchronized List<String> getClicks() {
        return new ArrayList<>(clicks);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        long start = System.currentTimeMillis();
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        try {
            switch (exchange.getRequestURI().getPath()) {
                case "/utils/get":
                    String reqId = String.valueOf(requests.incrementAndGet());
                    JSONObject response = new JSONObject()
                            .put("request", new JSONObject().put("idx", query.get("idx")).put("widgetJsId", query.get("widgetJSId")).put("req_id", reqId))
                            .put("settings", new JSONObject().put("apv", false));
                    if (!data.getString("partnerKey").equals(query.get("key"))) {
                        response.put("status", new JSONObject().put("id", 403).put("content", "Unknown partner key " + query.get("key")));
                        send(exchange, 403, "widgets.returnedError(" + new JSONObject().put("response", response) + ")");
                        return;
                    }
                    String clickBase = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/utils/click?req=" + reqId + "&doc=";
                    response.put("documents", new JSONObject().put("doc", recommend(query.get("url"), clickBase)))
                            .put("status", new JSONObject().put("id", 0).put("content", "Request succeeded"))
                            .put("exec_time", System.currentTimeMillis() - start);
                    send(exchange, 200, new JSONObject().put("response", response).toString());
                    return;
                case "/utils/click":
                    JSONObject doc = find(query.get("doc"));
                    if (doc == null) break;
                    synchronized (WidgetHandler.class) {
                        clicks.add(doc.getString("id"));
                    }
                    if (!"true".equals(query.get("noRedirect"))) {
                        exchange.getResponseHeaders().set("Location", doc.getString("url"));
                        send(exchange, 302, "");
                    } else {
                        send(exchange, 200, "");
                    }
                    return;
            }
            send(exchange, 404, "");
        } catch (JSONException e) {
            send(exchange, 500, e.toString());
        }
    }

    private JSONArray recommend(String page, String clickBase) throws JSONException {
        JSONArray docs = data.getJSONArray("documents");
        JSONArray chosen = new JSONArray();
        for (int pass = 0; pass < 2; pass++) {
            for (int i = 0; i < docs.length() && chosen.length() < MAX; i++) {
                JSONObject doc = docs.getJSONObject(i);
                String url = doc.getString("url");
                if (!url.equals(page) && Objects.equals(host(url), host(page)) == (pass == 0)) {
                    chosen.put(new JSONObject().put("id", doc.get("id")).put("content", doc.get("title"))
                            .put("url", clickBase + doc.get("id")).put("orig_url", url).put("source_name", doc.get("source"))
                            .put("thumbnail", new JSONObject().put("url", doc.get("image")).put("width", 300).put("height", 200)));
                }
            }
        }
        return chosen;
    }

    private JSONObject find(String id) throws JSONException {
        JSONArray docs = data.getJSONArray("documents");
        for (int i = 0; i < docs.length(); i++) {
            if (docs.getJSONObject(i).getString("id").equals(id)) return docs.getJSONObject(i);
        }
        return null;
    }

    private static String host(String url) {
        try {
            return new URI(url).getHost();
        } catch (Exception e) {
            return null;
        }
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length); // 0: an empty chunked body
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
