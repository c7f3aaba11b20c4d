/*
 * Drives the Stages tab and the stage detail screen through Robolectric against the test server's
 * data, reading what each list row shows by view id. Taps are checked through the next started
 * intent: its target class is compared, and its string extras are compared as one space-joined
 * string. The tall-screen qualifier lets ListView lay out every row as a child, which the rows
 * helper depends on because it reads children rather than asking the adapter.
 */
package com.lanmetia.stage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.lanmetia.R;
import com.lanmetia.StandIn;
import com.lanmetia.entity.EventYearSelect;
import com.lanmetia.score.ActivityScoreDetail;
import com.lanmetia.waterfall.SampleActivity;
import com.web.WebActivity;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;


/** The Stages tab: stage list, stage detail with overview, news/media and scores. */
@Config(qualifiers = "h2000dp")
public class StageTabTest extends StandIn {

    /** The list's rows (headers left out), each as the texts of the given ids. */
    private static List<String> rows(ListView lv, int... ids) {
        // Reads laid-out children only, starting after the header views; any row past the screen
        // edge would be missing, hence the tall qualifier on the class.
        List<String> rows = new ArrayList<>();
        for (int i = lv.getHeaderViewsCount(); i < lv.getChildCount(); i++) {
            StringBuilder row = new StringBuilder();
            for (int id : ids) {
                // A separator goes before every text but the first, so ids giving 第1赛段 and 西宁—湟源
                // yield "第1赛段 西宁—湟源".
                row.append(row.length() > 0 ? " " : "").append(text(lv.getChildAt(i), id));
            }
            rows.add(row.toString());
        }
        return rows;
    }

    /** The screen the last tap started must be the given one: its extras of the given keys, space-joined. */
    private static String started(Class<?> screen, String... keys) {
        // getNextStartedActivity takes the oldest unread started intent off the application's
        // queue, so successive calls check successive starts in order; if nothing was started,
        // intent is null and the next line throws.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        StringBuilder extras = new StringBuilder();
        for (String key : keys) {
            // A missing extra comes back null and is appended as the word null.
            extras.append(extras.length() > 0 ? " " : "").append(intent.getStringExtra(key));
        }
        return extras.toString();
    }

    @Test
    public void listsTheStagesOnceThoughTheYearReloadsAndOpensOne() {
        ListView lv = openTab(R.id.tab_item_5).findViewById(R.id.lvStage);
        // A one-element array, so the anonymous observer can change a count that the polling
        // lambda below reads.
        int[] replies = {0};
        lv.getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                replies[0] += lv.getAdapter().getCount() > 0 ? 1 : 0; // a reply, not the year event's clearing
            }
        });
        EventBus.getDefault().post(new EventYearSelect()); // the year picked twice while the list loads
        EventBus.getDefault().post(new EventYearSelect());
        // Two non-empty changes mean both reloads have replied; the list must still hold each
        // stage once.
        waitFor(() -> replies[0] >= 2);

        assertEquals(List.of("第1赛段 西宁—湟源", "第2赛段 湟源—青海湖", "第3赛段 环湖东路"),
                rows(lv, R.id.tvStage, R.id.tvStageName));
        // Tapping child 1 must start the stage detail with course_id 102.
        lv.performItemClick(lv.getChildAt(1), 1, 0);
        assertEquals("102", started(ActivityStageDetail.class, "course_id"));
    }

    @Test
    public void theListTakesADragWhileTheYearReloadsIt() {
        JsonArray courses = server.data().getAsJsonArray("courses");
        // Three stages plus 80 copies of the first give the 83 entries the final wait expects.
        for (int i = 0; i < 80; i++) {
            courses.add(courses.get(0)); // a list longer than the screen
        }
        ListView lv = openTab(R.id.tab_item_5).findViewById(R.id.lvStage);
        waitFor(() -> lv.getChildCount() > 0);
        EventBus.getDefault().post(new EventYearSelect());
        // The drag lands while the year reload is pending; the test passes once the adapter holds
        // all 83 entries again.
        touch(lv, 200);
        waitFor(() -> lv.getAdapter().getCount() == 83);
    }

    /**
     * Set by openStage and read by showTab, so openStage must run first in any test that taps the
     * detail tabs.
     */
    private ActivityStageDetail detail;
    private ListView list;

    private void openStage(String courseId) {
        detail = Robolectric.buildActivity(ActivityStageDetail.class,
                new Intent(RuntimeEnvironment.getApplication(), ActivityStageDetail.class)
                        .putExtra("course_id", courseId)).setup().get();
        list = detail.findViewById(R.id.scrHomepage);
        // A row beyond the headers means the stage reply has filled the list, not just its header.
        waitFor(() -> list.getAdapter() != null && list.getChildCount() > list.getHeaderViewsCount());
    }

    /** Taps a tab in the bar that scrolls with the list and lets the list lay out its new rows. */
    private View showTab(int id) {
        detail.findViewById(id).performClick();
        // Idling the main looper runs the click's pending work and the list's layout before the
        // first non-header child is read.
        shadowOf(detail.getMainLooper()).idle();
        return list.getChildAt(list.getHeaderViewsCount());
    }

    @Test
    public void showsAStageWithItsOverviewNewsMediaAndScores() {
        openStage("101");
        View head = list.getChildAt(0);
        assertEquals("第1赛段 西宁—湟源 128.6km", text(head, R.id.tvStageNum) + " "
                + text(head, R.id.tvStageName) + " " + text(head, R.id.tvDistance));
        assertEquals(List.of("赛段路线", "海拔剖面"), rows(list, R.id.tvContent));

        // The second tab shows one content row holding the news, photo and video lists.
        View info = showTab(R.id.tvGallery2);
        assertEquals(List.of("第1赛段：突围成功", "第1赛段前瞻"), rows(info.findViewById(R.id.lvNews), R.id.tvEventName));
        assertEquals(List.of("第1赛段图集"), rows(info.findViewById(R.id.lvPhotos), R.id.tvStageName));
        assertEquals(List.of("第1赛段集锦 03:25"),
                rows(info.findViewById(R.id.lvVideos), R.id.tvStageName, R.id.tvStageTimeLong));

        showTab(R.id.tvMoving2);
        assertEquals(List.of("赛段个人成绩 ", "累计个人成绩 ", "累计冲刺排名 ", "累计爬坡排名 ", "赛段团体成绩 ",
                "累计团体成绩 ", "亚洲最佳个人成绩", "亚洲最佳团体成绩", "亚洲最佳累计团体成绩"),
                rows(list, R.id.tvStagePersonalRank));
        // The first score row embeds a list of its top three places, the first ranked 1.
        ListView top3 = list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.lvStagePersonalRankRight);
        assertEquals(3, top3.getChildCount());
        assertEquals("1", text(top3.getChildAt(0), R.id.tvSort));
    }

    /**
     * Builds the detail with no active network and taps the news tab while offline. It then
     * restores the network and taps reload; the news must show once the reloaded stage arrives.
     */
    @Test
    public void aTabTappedOfflineShowsOnceTheReloadBringsTheStage() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // A null active network makes the connectivity manager report no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
        detail = Robolectric.buildActivity(ActivityStageDetail.class,
                new Intent(RuntimeEnvironment.getApplication(), ActivityStageDetail.class)
                        .putExtra("course_id", "101")).setup().get();
        detail.findViewById(R.id.tvGallery2).performClick();
        shadowOf(cm).setActiveNetworkInfo(online);
        detail.findViewById(R.id.tvReloading).performClick();
        // 100 ms of looper time lets the reload's posted work run before the list is polled.
        shadowOf(detail.getMainLooper()).idleFor(Duration.ofMillis(100));
        list = detail.findViewById(R.id.scrHomepage);
        waitFor(() -> list.getAdapter() != null && list.getChildCount() > list.getHeaderViewsCount());
        View info = list.getChildAt(list.getHeaderViewsCount());
        assertEquals(List.of("第1赛段：突围成功", "第1赛段前瞻"), rows(info.findViewById(R.id.lvNews), R.id.tvEventName));
    }

    @Test
    public void opensANewsItemAnAlbumAndTheFullRanking() {
        openStage("101");
        View info = showTab(R.id.tvGallery2);
        ListView news = info.findViewById(R.id.lvNews);
        news.performItemClick(news.getChildAt(0), 0, 0);
        // The news item's url is also its share url, and its image path is served by the test
        // server.
        assertEquals("第1赛段：突围成功 http://qhl.example/n/7 http://qhl.example/n/7 第1赛段：突围成功。 "
                + server.url() + "/img/n7.png", started(WebActivity.class, "title", "url", "shareUrl", "content", "img"));

        ((ViewGroup) info.findViewById(R.id.lvPhotos)).getChildAt(0).findViewById(R.id.rlContent).performClick();
        // The album opens from its rlContent view and passes album id 31 with title, content,
        // share url and image.
        assertEquals("31 第1赛段图集 第1赛段图集 http://qhl.example/a/31 " + server.url() + "/img/a31.png",
                started(SampleActivity.class, "image_tag_id", "title", "content", "shareUrl", "imgUrl"));

        showTab(R.id.tvMoving2).findViewById(R.id.tvMoreAll).performClick();
        // The full-ranking link of the first score section passes the course, its title and type
        // 0.
        assertEquals("101 赛段个人成绩  0", started(ActivityScoreDetail.class, "courseId", "titleCh", "type"));
    }
}
