package com.evnonex.testutil;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.evnonex.imageblur.api.RetroClient;
import com.evnonex.stubserver.CrossPromotionServer;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * The cross-promotion server's stand-in for a test, and waiting for answers that reach the main looper.
 */
public final class StandIns {

    private StandIns() {
    }

    /** Starts the stand-in server with the files under stubs/apps.example and points RetroClient at it. */
    public static CrossPromotionServer server() throws IOException {
        CrossPromotionServer server = CrossPromotionServer.start(new File("stubs/apps.example"));
        System.setProperty(RetroClient.ROOT_URL_PROPERTY, server.baseUrl());
        return server;
    }

    public static void stop(CrossPromotionServer server) {
        System.clearProperty(RetroClient.ROOT_URL_PROPERTY);
        server.stop();
    }

    /**
     * Runs the main looper, and the clock with it, until the condition holds; network answers and background
     * tasks arrive there.
     */
    public static void until(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end)
                throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }
}
