package com.garvonor.stubserver;

import org.junit.rules.ExternalResource;

/**
 * Starts the local server on a free port for a test class and points the app at it through the
 * settings garvonor.environment and garvonor.domain, before Robolectric creates the Application.
 */
public class LocalServerRule extends ExternalResource {
    private LocalServer server;

    @Override
    protected void before() throws Throwable {
        server = new LocalServer(0);
        System.setProperty("garvonor.environment", "127.0.0");
        System.setProperty("garvonor.domain", "1:" + server.getPort() + "/");
    }

    public int getPort() {
        return server.getPort();
    }

    @Override
    protected void after() {
        server.stop();
        System.clearProperty("garvonor.environment");
        System.clearProperty("garvonor.domain");
    }
}
