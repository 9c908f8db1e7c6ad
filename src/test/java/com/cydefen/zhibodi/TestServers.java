package com.cydefen.zhibodi;

import com.cydefen.zhibodi.datasource.auxiliary.APIConstant;
import com.cydefen.zhibodi.stub.AdServer;
import com.cydefen.zhibodi.stub.ContentServer;

import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;

/**
 * Starts the content stand-in, with the ad servers mounted on it, once per JVM on a free loopback
 * port and points the app's setting at it. The TV stand-in keeps its fixed port and is started by
 * the tests that use it.
 */
public final class TestServers {

    /** Answers every request with a server error status and no body. */
    public static final HttpHandler ERROR_STATUS = exchange -> {
        exchange.sendResponseHeaders(500, -1);
        exchange.close();
    };

    private static boolean started;

    private TestServers() {
    }

    public static synchronized void start() {
        if (started) {
            return;
        }
        try {
            System.setProperty(APIConstant.SERVER_PROPERTY, ContentServer.start(0));
            AdServer.mount();
        } catch (IOException e) {
            throw new IllegalStateException("content stand-in did not start", e);
        }
        started = true;
    }
}
