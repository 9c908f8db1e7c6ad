package com.cydefen.zhibodi;

import com.cydefen.zhibodi.datasource.auxiliary.APIConstant;
import com.cydefen.zhibodi.stub.AdServer;
import com.cydefen.zhibodi.stub.ContentServer;

import java.io.IOException;

/**
 * Starts the stand-ins once per JVM on free loopback ports and points the app's settings at them.
 * Each stand-in that another part adds is started here too.
 */
public final class TestServers {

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
