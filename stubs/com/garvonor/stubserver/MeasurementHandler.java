// Stand-in for the audience-measurement service of de.daltalix.lib, which can't be had here. Under
// /measurement/ it answers the library's config request (GET config) and receives its event uploads
// (POST events): each JSON payload is kept in memory and counted, so a test can read what arrived.
package com.garvonor.stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class MeasurementHandler implements HttpHandler {
    /** The config the service hands out; its version differs from the one bundled with the library. */
    static final String CONFIG = "{\"configVersion\":2,\"maxBulkEvents\":10,\"maxEvents\":500,\"excludedEvents\":[]}";

    private static final List<String> payloads = new ArrayList<>();

    /** The payloads received so far, oldest first. */
    public static synchronized List<String> received() {
        return new ArrayList<>(payloads);
    }

    public static synchronized void clear() {
        payloads.clear();
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String method = exchange.getRequestMethod();
        if (path.equals("/measurement/config") && method.equals("GET")) {
            reply(exchange, 200, CONFIG);
        } else if (path.equals("/measurement/events") && method.equals("POST")) {
            String body = read(exchange.getRequestBody());
            if (!body.trim().startsWith("{")) {
                reply(exchange, 400, "{\"error\":\"payload must be a JSON object\"}");
                return;
            }
            int count;
            synchronized (MeasurementHandler.class) {
                payloads.add(body);
                count = payloads.size();
            }
            reply(exchange, 200, "{\"received\":" + count + "}");
        } else {
            reply(exchange, 404, "{\"error\":\"not found\"}");
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }

    private static void reply(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }
}
