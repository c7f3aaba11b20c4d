package com.lanmetia;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.function.BooleanSupplier;

import com.lanmetia.applications.QhhApplication;

import standin.RaceServer;

/** The stand-in race server for app tests, and waiting on the paused main looper for its replies. */
public final class StandIn {
    private static final String DATA = "stubs/standin/race-data.json";
    private static RaceServer server;

    /**
     * Starts the server once (free port) and points the app at it through the system properties
     * {@code qhh.api} and {@code qhh.leancloud}; later calls reload the default data. Robolectric makes
     * the application before {@code @Before} but after {@code @BeforeClass}: call it from both.
     * Each call also sets the app back to the current event.
     */
    public static synchronized RaceServer start() {
        if (server == null) {
            try {
                server = RaceServer.start(0, DATA);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            System.setProperty("qhh.api", server.url() + "/api/");
            System.setProperty("qhh.leancloud", server.url());
        } else {
            server.load(DATA);
        }
        QhhApplication.EVENTID = "10";
        return server;
    }

    /** Runs r while nothing answers on the server's port, then serves the default data on it again. */
    public static synchronized void whileUnreachable(Runnable r) {
        int port = Integer.parseInt(server.url().substring(server.url().lastIndexOf(':') + 1));
        server.stop();
        try {
            r.run();
        } finally {
            try {
                server = RaceServer.start(port, DATA);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }

    /** Idles the main looper in short sleeps until done, failing after about 10 s. */
    public static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("gave up waiting after 10 s");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
