package com.lanmetia;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lanmetia.applications.QhhApplication;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.lang.reflect.Field;
import java.io.UncheckedIOException;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.RaceServer;

/**
 * Base of the app tests: the stand-in race server (data file named by {@code qhh.data}, the one in stubs/ by
 * default), with every test starting from its data and the current event, and waiting on the paused main
 * looper for replies.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class StandIn {
    private static final String DATA = System.getProperty("qhh.data", "stubs/standin/race-data.json");
    private static RaceServer running;
    protected RaceServer server;

    /** Robolectric makes the application after {@code @BeforeClass}: the app is pointed at the server first. */
    @BeforeClass
    public static void startServer() {
        start();
    }

    @Before
    public void resetServer() {
        server = start();
    }

    /**
     * Starts the server once (free port) and points the app at it through the system properties
     * {@code qhh.api} and {@code qhh.leancloud}; later calls reload the data. Sets the app back to the current event.
     */
    public static synchronized RaceServer start() {
        if (running == null) {
            try {
                running = RaceServer.start(0, DATA);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            System.setProperty("qhh.api", running.url() + "/api/");
            System.setProperty("qhh.leancloud", running.url());
        } else {
            running.load(DATA);
        }
        QhhApplication.EVENTID = "10";
        return running;
    }

    /** Fragments of a finished test stay registered on the default EventBus: each test starts with a new one. */
    @After
    public void newEventBus() throws ReflectiveOperationException {
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
    }

    /** Runs r while nothing answers on the server's port, then serves the data on it again. */
    public static synchronized void whileUnreachable(Runnable r) {
        int port = Integer.parseInt(running.url().substring(running.url().lastIndexOf(':') + 1));
        running.stop();
        try {
            r.run();
        } finally {
            try {
                running = RaceServer.start(port, DATA);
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
