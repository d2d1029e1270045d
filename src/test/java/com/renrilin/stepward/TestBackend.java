package com.renrilin.stepward;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import backend.BackendServer;

import java.util.function.BooleanSupplier;

/**
 * Starts the backend stand-in once and points the app at it (call from @BeforeClass, before the
 * Application is created); waits for answers that come back on the main looper.
 */
public final class TestBackend {

    public static BackendServer server;

    public static synchronized BackendServer start() throws Exception {
        if (server == null) {
            server = new BackendServer();
            System.setProperty("app.api.base", server.start(0));
        }
        return server;
    }

    /** Stops the server so that requests fail; restart() brings it back on the same port. */
    public static void stop() {
        server.stop();
    }

    public static void restart() throws Exception {
        server.start(server.getPort());
    }

    /** Runs the main looper until the condition holds (background requests post their answers there). */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }
}
