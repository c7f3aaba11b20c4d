package com.lanmetia.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.lanmetia.R;
import com.lanmetia.StandIn;
import com.lanmetia.applications.QhhApplication;
import com.lanmetia.entity.HomeEntityList;
import com.lanmetia.utils.permissions.Permission;
import com.web.WebActivity;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The Home tab against the stand-in server: news pages, a news item, the year picker. */
public class FragmentHomeTest extends StandIn {

    private MainActivity activity;
    private View home;
    private ListView list;

    /** The tab as MainActivity hosts it, on a later run with storage granted (no dialog, no request). */
    private void host() {
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("ActivitySplash", 0).edit().putBoolean("isFirstTime", false).commit();
        shadowOf(app).grantPermissions(Permission.Group.STORAGE);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            home = f instanceof FragmentHome ? f.getView() : home;
        }
        list = home.findViewById(R.id.lvHome);
    }

    /** The tab once its banners and first news page are in. */
    private void open() {
        host();
        waitFor(() -> news() == 10);
    }

    @Test
    public void reloadAfterANetworkErrorLoadsTheNewsOnce() {
        whileUnreachable(() -> {
            host();
            waitFor(() -> home.findViewById(R.id.rlNetErrorContent).getVisibility() == View.VISIBLE);
        });
        home.findViewById(R.id.tvReloading).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        long settled = System.currentTimeMillis() + 1000;
        waitFor(() -> news() >= 10 && System.currentTimeMillis() > settled);
        assertEquals(10, news());
    }

    private int news() {
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount()
                - list.getFooterViewsCount();
    }

    private String title(int i) {
        return ((TextView) list.getAdapter().getView(list.getHeaderViewsCount() + i, null, list)
                .findViewById(R.id.tvEventName)).getText().toString();
    }

    @Test
    public void loadsTheFirstNewsPageThenTheNextOnPullUp() {
        open();
        assertEquals(1, list.getHeaderViewsCount());
        assertEquals("总成绩揭晓", title(0));
        list.setSelection(list.getAdapter().getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        View refresh = home.findViewById(R.id.swipeLayout);
        long t = SystemClock.uptimeMillis();
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 500, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, 300, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 300, 0));
        waitFor(() -> news() == 14);
        assertEquals("媒体日活动", title(13));
    }

    @Test
    public void aNewsItemOpensItsPageWithTitleUrlShareUrlContentAndImage() {
        open();
        list.performItemClick(null, list.getHeaderViewsCount() + 1, 0);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("第3赛段：黄衫易主", started.getStringExtra("title"));
        assertEquals("http://qhl.example/n/2", started.getStringExtra("url"));
        assertEquals("http://qhl.example/n/2", started.getStringExtra("shareUrl"));
        assertEquals("第3赛段：黄衫易主。", started.getStringExtra("content"));
        assertEquals(server.url() + "/img/n2.png", started.getStringExtra("img"));
        WebActivity web = Robolectric.buildActivity(WebActivity.class, started).setup().get();
        assertEquals("第3赛段：黄衫易主", ((TextView) web.findViewById(R.id.txtCenterTitle)).getText().toString());
    }

    @Test
    public void pickingAYearReloadsTheNewsOfThatYearsEvent() {
        open();
        home.findViewById(R.id.tvYear).performClick();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ListView years = popup.findViewById(R.id.lvYear);
        years.performItemClick(null, 1, 0);
        waitFor(() -> news() == 3);
        assertEquals("9", QhhApplication.EVENTID);
        assertEquals("2023", ((TextView) home.findViewById(R.id.tvYear)).getText().toString());
        assertEquals("2023总成绩揭晓", title(0));
    }
}
