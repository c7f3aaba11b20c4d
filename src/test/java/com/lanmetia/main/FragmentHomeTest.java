package com.lanmetia.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lanmetia.Once;
import com.lanmetia.R;
import com.lanmetia.StandIn;
import com.lanmetia.applications.QhhApplication;
import com.lanmetia.home.ActivityAbout;
import com.web.WebActivity;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The Home tab against the stand-in server: banners, news pages, a news item, the year picker, race information. */
public class FragmentHomeTest extends StandIn {

    private View home;
    private ListView list;

    /**
     * Opens tab 1 without waiting, so a test can start from a load that is failing or still
     * pending.
     */
    private void host() {
        home = openTab(R.id.tab_item_1);
        list = home.findViewById(R.id.lvHome);
    }

    /** The tab once its banners and first news page are in. */
    private void open() {
        host();
        // The first news page holds ten items.
        waitFor(() -> news() == 10);
    }

    @Test
    public void reloadAfterANetworkErrorLoadsTheNewsOnce() {
        // The tab's first load fails inside whileUnreachable. The reload below then runs against a
        // reachable server.
        whileUnreachable(this::host);
        home.findViewById(R.id.tvReloading).performClick();
        // Lets the reload's posted work run before the list is polled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        waitFor(() -> news() >= 10);
        // Keeps running for a while. A second, late load would then show up as more than ten
        // items.
        during(1000);
        assertEquals(10, news());
    }

    @Test
    public void reloadAfterAnUnreadableNewsReplyKeepsOneSetOfBanners() {
        JsonObject first = item("总成绩揭晓");
        // A title that is an object rather than a string makes the news reply unreadable, and the
        // tab shows its error panel.
        first.add("title", new JsonObject());
        host();
        waitFor(() -> home.findViewById(R.id.rlNetErrorContent).isShown());
        // The title is restored before reloading, so the reload succeeds.
        first.addProperty("title", "总成绩揭晓");
        home.findViewById(R.id.tvReloading).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        waitFor(() -> news() == 10);
        // Still one header and dot 4 still hidden, as with a single load: the reload must not add
        // the banners a second time.
        assertEquals(1, list.getHeaderViewsCount());
        assertEquals(View.GONE, home.findViewById(R.id.imgDot4).getVisibility());
    }

    @Test
    public void withoutBannersTheNewsStillShow() {
        // Only the banner request fails. The news must load anyway, and with no banners there is
        // no header.
        Once.answer(server, "/api/index/banner", "{\"result\":\"0\",\"error\":\"500\",\"msg\":\"busy\"}");
        open();
        assertEquals(0, list.getHeaderViewsCount());
    }

    @Test
    public void sixBannersTurnWithTheFiveDots() {
        JsonArray banners = server.data().getAsJsonArray("banners");
        // Appends copies of the first three banners, making six. Only five dots exist, so dot 5
        // shows.
        for (int i = 0; i < 3; i++) {
            banners.add(banners.get(i).deepCopy());
        }
        open();
        assertEquals(View.VISIBLE, home.findViewById(R.id.imgDot5).getVisibility());
        // After five seconds the pager has turned to the second banner.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("第1赛段精彩回顾", text(home, R.id.txtEvent));
    }

    private JsonObject item(String title) {
        for (JsonElement e : server.data().getAsJsonArray("news")) {
            if (e.getAsJsonObject().get("title").getAsString().equals(title)) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError(title);
    }

    private void pullUp() {
        list.setSelection(list.getAdapter().getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        // With the last row selected, this drag on the swipe layout asks for the next page.
        touch(home.findViewById(R.id.swipeLayout), 200);
    }

    private int news() {
        // Counts news rows only. The banner header and any loading footer are left out, and there
        // are 0 before an adapter exists.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount()
                - list.getFooterViewsCount();
    }

    private String title(int i) {
        // i counts from the first news row, past the header.
        return text(list.getAdapter().getView(list.getHeaderViewsCount() + i, null, list), R.id.tvEventName);
    }

    @Test
    public void bannersTurnAndATapOpensTheShownBannersLink() {
        open();
        assertEquals(1, list.getHeaderViewsCount());
        assertEquals("2024环湖赛开幕", text(home, R.id.txtEvent));
        assertEquals(View.VISIBLE, home.findViewById(R.id.imgDot3).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.imgDot4).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("第1赛段精彩回顾", text(home, R.id.txtEvent));

        // The tap opens the banner shown at that moment, which is the second one after the turn.
        touch(home.findViewById(R.id.childViewPager), 0);
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("第1赛段精彩回顾", started.getStringExtra("title"));
        assertEquals("http://qhl.example/b/2", started.getStringExtra("url"));
    }

    @Test
    public void reTappingHomeReloadsTheFirstPageThenOnePullUpLoadsTheNext() {
        open();
        assertEquals("总成绩揭晓", title(0));
        server.data().getAsJsonArray("news").get(0).getAsJsonObject().addProperty("title", "总成绩更新");
        // Re-tapping the selected tab reloads page 1. The changed title must appear with still
        // only ten rows.
        main.findViewById(R.id.tab_item_1).performClick();
        waitFor(() -> news() == 10 && title(0).equals("总成绩更新"));

        pullUp();
        // The second page adds 4 items, 14 in all, so the last is index 13.
        waitFor(() -> news() == 14);
        assertEquals("媒体日活动", title(13));
    }

    @Test
    public void anUnreadableNextPageAddsNothingAndTheNextPullUpLoadsIt() {
        open();
        JsonObject last = item("媒体日活动");
        // Breaking the last item's title makes only the second page unreadable.
        last.add("title", new JsonObject());
        pullUp();
        // The footer goes once the failed page is handled. Nothing may be appended.
        waitFor(() -> list.getFooterViewsCount() == 0);
        assertEquals(10, news());
        last.addProperty("title", "媒体日活动");
        pullUp();
        waitFor(() -> news() == 14);
    }

    @Test
    public void aNewsItemOpensItsPageWithTitleUrlShareUrlContentAndImage() {
        open();
        // The position is offset by the header, so this opens the second news item.
        list.performItemClick(null, list.getHeaderViewsCount() + 1, 0);
        Intent started = shadowOf(main).getNextStartedActivity();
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
    public void pickingAYearReloadsTheNewsAndTheOtherTabsForThatYearsEvent() {
        open();
        home.findViewById(R.id.tvYear).performClick();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ListView years = popup.findViewById(R.id.lvYear);
        // Picks the second year. Its event id becomes the shared EVENTID, and the teams tab then
        // loads for that event too.
        years.performItemClick(null, 1, 0);
        waitFor(() -> news() == 3);
        assertEquals("9", QhhApplication.EVENTID);
        assertEquals("2023", text(home, R.id.tvYear));
        assertEquals("2023总成绩揭晓", title(0));

        main.findViewById(R.id.tab_item_4).performClick();
        ListView teams = main.fragments.get(3).getView().findViewById(R.id.lvTeam);
        waitFor(() -> teams.getAdapter().getCount() == 3);
        assertEquals("Kunlun Cycling", text(teams.getAdapter().getView(1, null, teams), R.id.tvTeamName));
    }

    @Test
    public void theAboutMenuOpensTheRaceInformationOfTheEvent() {
        open();
        home.findViewById(R.id.rlAboutSetting).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.llAbout).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(ActivityAbout.class.getName(), started.getComponent().getClassName());
        ActivityAbout about = Robolectric.buildActivity(ActivityAbout.class, started).setup().get();
        View screen = about.getWindow().getDecorView();
        waitFor(() -> text(screen, R.id.tvDescribe).length() > 0);
        assertEquals("2024环青海湖国际公路自行车赛，共三个赛段。", text(screen, R.id.tvDescribe));
        assertEquals("race@qhl.example", text(screen, R.id.tvContactUs));
    }
}
