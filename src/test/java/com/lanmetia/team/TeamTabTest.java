/*
 * Exercises the Teams tab and the team and rider detail screens against the test server's data.
 * Unlike the stage tests, rows are built by asking the adapter for a fresh view at every position,
 * so the whole list is read whatever the screen height. The sort button toggles between letter
 * grouping and grade grouping. Several tests post year events or drag the list while a reload is
 * pending, then check that no team appears twice and that the chosen order holds.
 */
package com.lanmetia.team;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;


import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lanmetia.R;
import com.lanmetia.StandIn;
import com.lanmetia.entity.EventYearSelect;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;


/** The Teams tab: team list by letter and grade, team detail, rider detail. */
public class TeamTabTest extends StandIn {

    /** Rows as "header name code" (header only where the row shows it). */
    private static List<String> rows(ListView lv) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            // A null convertView makes the adapter inflate a new row for each position,
            // independent of what is on screen.
            View row = lv.getAdapter().getView(i, null, lv);
            // The group header is visible only on a group's first row, so "A Alpine Arrow ALP" is
            // followed by "Apex Union APX" with no letter.
            String head = row.findViewById(R.id.rlLetter).getVisibility() == View.VISIBLE
                    ? text(row, R.id.tvLetter) + " " : "";
            rows.add(head + text(row, R.id.tvTeamName) + " " + text(row, R.id.tvAbbreviate));
        }
        return rows;
    }

    private static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /** Starts a detail screen with its extra and waits until the view id shows text. */
    private static Activity startLoaded(Class<? extends Activity> screen, String extra, String value, int id) {
        // setup runs create, start and resume; the wait then covers the detail reply, which fills
        // the given view later.
        Activity a = Robolectric.buildActivity(screen, new Intent().putExtra(extra, value)).setup().get();
        waitFor(() -> text(a, id).length() > 0);
        return a;
    }

    @Test
    public void listsTeamsByLetterAndByGradeAndOpensATeamByItsCode() {
        // deepCopy leaves the first team unchanged while the copy gets its own name and code,
        // adding a second team under A.
        JsonObject apex = server.data().getAsJsonArray("teams").get(0).getAsJsonObject().deepCopy();
        apex.addProperty("name", "Apex Union");
        apex.addProperty("code", "APX");
        server.data().getAsJsonArray("teams").add(apex);
        View teams = openTab(R.id.tab_item_4);
        ListView lv = teams.findViewById(R.id.lvTeam);
        settled(lv); // it loads at start and again on the Home tab's year reply
        assertEquals(List.of("A Alpine Arrow ALP", "Apex Union APX", "B Blue Comet Racing BCR", "K Kunlun Cycling KLC",
                "L Lakeside Pro LSP", "Q Qinghai Plateau Team QPT", "S Silk Road Riders SRR"), rows(lv));

        teams.findViewById(R.id.ivSort).performClick();
        // The grade order arrives through a reload, so the test polls until the first row carries
        // a grade header.
        waitFor(() -> !rows(lv).isEmpty() && rows(lv).get(0).startsWith("世界"));
        assertEquals(List.of("世界巡回赛车队 Alpine Arrow ALP", "Blue Comet Racing BCR", "Apex Union APX",
                "职业洲际车队 Kunlun Cycling KLC", "Lakeside Pro LSP", "洲际车队 Qinghai Plateau Team QPT",
                "Silk Road Riders SRR"), rows(lv));
        // Position 3 in grade order is Kunlun Cycling, so its code KLC travels as teamId.
        lv.performItemClick(lv.getAdapter().getView(3, null, lv), 3, 0);
        assertEquals("KLC", shadowOf(main).getNextStartedActivity().getStringExtra("teamId"));

        teams.findViewById(R.id.ivSort).performClick();
        // Asserted without waiting, so the letter order must be shown at once.
        assertEquals("A Alpine Arrow ALP", rows(lv).get(0));
    }

    /** Waits until the list has rows and the replies still in flight are in. */
    private static void settled(ListView lv) {
        waitFor(() -> lv.getAdapter().getCount() > 0);
        // A non-empty list could still be rebuilt by a pending reply, so 1000 ms more pass before
        // the rows are read.
        during(1000);
    }

    @Test
    public void twoYearEventsWhileTheListLoadsGiveEachTeamOnce() {
        ListView lv = openTab(R.id.tab_item_4).findViewById(R.id.lvTeam);
        // Two year events before the first reply must not duplicate teams: six teams, each listed
        // once.
        EventBus.getDefault().post(new EventYearSelect());
        EventBus.getDefault().post(new EventYearSelect());
        settled(lv);
        assertEquals(List.of("A Alpine Arrow ALP", "B Blue Comet Racing BCR", "K Kunlun Cycling KLC",
                "L Lakeside Pro LSP", "Q Qinghai Plateau Team QPT", "S Silk Road Riders SRR"), rows(lv));
    }

    @Test
    @Config(qualifiers = "h2000dp")
    public void theListTakesADragWhileItReloadsAndKeepsEachOrderThroughTwoQuickSortTaps() {
        JsonArray all = server.data().getAsJsonArray("teams");
        for (int i = 0; i < 40; i++) {
            // The copies share Alpine Arrow's name and code, so all 41 fall under letter A.
            all.add(all.get(0)); // a list longer than the screen
        }
        View teams = openTab(R.id.tab_item_4);
        ListView lv = teams.findViewById(R.id.lvTeam);
        settled(lv);
        List<String> byLetter = rows(lv);
        EventBus.getDefault().post(new EventYearSelect()); // the year picked, the list dragged before the reply
        touch(lv, 200);
        settled(lv);

        teams.findViewById(R.id.ivSort).performClick(); // by grade, dragged, back by letter before the reply
        touch(lv, 200);
        teams.findViewById(R.id.ivSort).performClick();
        // The loading view going away marks the end of the last reload; the letter order must
        // match what was read before the year event.
        waitFor(() -> teams.findViewById(R.id.rlLoading).getVisibility() == View.GONE);
        assertEquals(byLetter, rows(lv));
        teams.findViewById(R.id.ivSort).performClick();
        // One more tap must switch to grade order immediately.
        assertEquals("世界巡回赛车队 Alpine Arrow ALP", rows(lv).get(0));
    }

    @Test
    public void teamDetailShowsTheTeamAndItsRiders() {
        // Team BCR's detail; its third member row shows number, name and birth date.
        Activity detail = startLoaded(ActivityTeamDetail.class, "teamId", "BCR", R.id.tvTeamName);
        assertEquals("Blue Comet Racing", text(detail, R.id.tvTeamName));
        assertEquals("世界巡回赛车队", text(detail, R.id.tvGrade));
        ListView lv = detail.findViewById(R.id.lvMemberInfo);
        assertEquals(3, lv.getAdapter().getCount());
        View rider = lv.getAdapter().getView(2, null, lv);
        assertEquals("12 Tomas Ruel 2001-06-30",
                text(rider, R.id.tvNum) + " " + text(rider, R.id.tvName) + " " + text(rider, R.id.tvBirth));

        detail.findViewById(R.id.llHeadBack).performClick();
        // Tapping the back area finishes the screen.
        assertTrue(detail.isFinishing());
    }

    @Test
    public void riderDetailShowsTheRiderAndHisPlacesByYear() {
        // The rider is looked up by UCI code; one label joins name, age and birth date, and
        // another joins height and weight.
        Activity detail = startLoaded(ActivityDriverDetail.class, "uci", "10010000101", R.id.tvName);
        assertEquals("Alpine Arrow", text(detail, R.id.tvTeamName));
        assertEquals("UCI编号(10010000101)", text(detail, R.id.tvUci));
        assertEquals("Marco Vell · 28岁 · 1996-04-12", text(detail, R.id.tvNameBirthday));
        assertEquals("181cm·68kg", text(detail, R.id.tvWeight));

        ExpandableListView lv = detail.findViewById(R.id.expandListView);
        ExpandableListAdapter years = lv.getExpandableListAdapter();
        // Two year groups, the first being 2024; its first child gives date, place, stage and
        // route.
        assertEquals(2, years.getGroupCount());
        assertEquals("2024", text(years.getGroupView(0, false, null, lv), R.id.tvTitle));
        View place = years.getChildView(0, 0, false, null, lv);
        assertEquals("2024 1 第1赛段 西宁—湟源", text(place, R.id.tvDate) + " " + text(place, R.id.tvSort) + " "
                + text(place, R.id.tvStage) + " " + text(place, R.id.tvSolution));
    }
}
