// Stand-in for the app's servers, which can't be had here: the football API with its counter and vbets
// hosts (ApiHandler), the recommendation widget service (WidgetHandler) and the audience-measurement
// service (MeasurementHandler), on one local HTTP port. Answers are computed from the request and the data
// file stubs/data/server.json.
package com.garvonor.stubserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;

public class LocalServer {
    private final HttpServer server;

    public LocalServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", new ApiHandler());
        server.createContext("/utils/", new WidgetHandler());
        server.createContext("/measurement/", new MeasurementHandler());
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        LocalServer local = new LocalServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Local server on http://127.0.0.1:" + local.getPort());
    }
}
