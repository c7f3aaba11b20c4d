package com.lanmetia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lanmetia.applications.QhhApplication;
import com.lanmetia.main.MainActivity;
import com.lanmetia.network.HttpRestClient;
import com.lanmetia.utils.permissions.Permission;
import com.loopj.android.http.AsyncHttpClient;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.lang.reflect.Field;
import java.io.UncheckedIOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
    private static final ExecutorService ONE_AT_A_TIME = Executors.newSingleThreadExecutor();
    protected RaceServer server;
    protected MainActivity main;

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
     * The app's one AsyncHttpClient gives all its requests one HttpContext: two at once can read each other's released
     * connection ("Adapter is detached") and one fails, now and then. Tests send the app's requests one at a time.
     */
    @Before
    public void oneRequestAtATime() throws ReflectiveOperationException {
        Field client = HttpRestClient.class.getDeclaredField("client");
        client.setAccessible(true);
        ((AsyncHttpClient) client.get(null)).setThreadPool(ONE_AT_A_TIME);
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

    /** Waits real time with the looper idle (timers, replies still in flight). */
    public static void during(long millis) {
        long end = System.currentTimeMillis() + millis;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    /**
     * Opens MainActivity as on a later run with storage granted (no dialog, no request) and, once the Home tab has
     * its years or its error panel, taps the tab button (Home shows at start: a tap there reloads it); gives the tab.
     */
    protected View openTab(int button) {
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("ActivitySplash", 0).edit().putBoolean("isFirstTime", false).commit();
        shadowOf(app).grantPermissions(Permission.Group.STORAGE);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View home = main.fragments.get(0).getView();
        waitFor(() -> home.findViewById(R.id.tvYear).isClickable() || home.findViewById(R.id.rlNetErrorContent).isShown());
        if (button != R.id.tab_item_1) {
            main.findViewById(button).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        RadioGroup tabs = main.findViewById(R.id.tabs_rg);
        return main.fragments.get(tabs.indexOfChild(main.findViewById(button))).getView();
    }

    /** Touches a view: down, a move dy px up, up; 0 is a tap (the banners), 200 a pull-up at a list's end. */
    public static void touch(View v, int dy) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 500, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, 500 - dy, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 500 - dy, 0));
    }

    public static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }
}
