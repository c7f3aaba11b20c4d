/*
 * Robolectric tests for the scores tab (tab 2): the stage tabs, the cards of a stage page, the
 * stage picker, the full table activity, and rider and team links. The pages load on delayed
 * posts, so every wait goes through waitTicking, which advances the main looper clock on each
 * poll. page() finds a page's fragment through the tag FragmentPagerAdapter gives it, and cards()
 * then waits until that page's list has an adapter with cards. card() and row() build views
 * directly from adapters, so cards that are not laid out on screen can still be checked. Error
 * tests use whileUnreachable for the failed request and check that the reload or a later year
 * reply restores the tabs.
 */
package com.lanmetia.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.lanmetia.R;
import com.lanmetia.StandIn;
import com.lanmetia.score.ActivityScoreDetail;
import com.lanmetia.team.ActivityDriverDetail;
import com.lanmetia.team.ActivityTeamDetail;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;


/** The scores tab: stage tabs, score cards, the stage picker, the full table, rider and team links. */
public class FragmentScoreNewTest extends StandIn {

    /**
     * Root view of the scores tab, set by open(). tabs() and the picker and error checks read it.
     */
    private View score;

    /** Waits with the looper clock running (the pages load 10 ms after they show, the picker jumps after 100 ms). */
    private static void waitTicking(BooleanSupplier done) {
        // Each poll first advances the main looper by 100 ms, so posts delayed by 10 ms or 100 ms
        // run while the test waits.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return done.getAsBoolean();
        });
    }

    private void open() {
        score = openTab(R.id.tab_item_2);
    }

    private ViewGroup tabs() {
        // The first child of the tab strip holds one TextView per tab. The tests cast these
        // children to TextView and count them.
        return (ViewGroup) ((ViewGroup) score.findViewById(R.id.tabs)).getChildAt(0);
    }

    /** The card list of a stage page. */
    private ListView page(int page) {
        ViewPager pager = score.findViewById(R.id.viewPage);
        // The pager must already report more than page pages, so the requested position exists
        // before its fragment is looked up.
        waitTicking(() -> pager.getAdapter() != null && pager.getAdapter().getCount() > page);
        // FragmentPagerAdapter tags each page "android:switcher:<pager id>:<position>".
        // fragments.get(1) is taken as the scores tab, and the page is found in its child fragment
        // manager.
        Fragment f = main.fragments.get(1).getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPage + ":" + page);
        return f.getView().findViewById(R.id.lvScoreList);
    }

    /** The cards of a stage page once loaded. */
    private ListView cards(int page) {
        ListView list = page(page);
        waitTicking(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        return list;
    }

    private static View card(ListView cards, int i) {
        // Passing a null convertView makes the adapter inflate a fresh card, which works even for
        // positions the ListView never laid out.
        return cards.getAdapter().getView(i, null, cards);
    }

    private static View row(View card, int i) {
        ListView rows = card.findViewById(R.id.lvStagePersonalRankRight);
        // Each card nests its own list of rider or team rows, and a row is built the same way from
        // that inner adapter.
        return rows.getAdapter().getView(i, null, rows);
    }

    private Intent started() {
        // The application shadow is read because the clicked views may start the activity from the
        // application context rather than from main.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void stagesBecomeTabsAndAPageShowsOneCardPerListWithItsTopRows() {
        open();
        // Four tabs are expected. Tab 0 carries a stage name and tab 3 is the cumulative tab.
        waitTicking(() -> tabs().getChildCount() == 4);
        assertEquals("西宁—湟源", ((TextView) tabs().getChildAt(0)).getText().toString());
        assertEquals("累计成绩", ((TextView) tabs().getChildAt(3)).getText().toString());
        ListView cards = cards(0);
        // A stage page holds 9 cards. The overall page holds 6, because three stage-only lists are
        // left out there.
        assertEquals(9, cards.getAdapter().getCount());
        View first = card(cards, 0);
        assertEquals("赛段个人成绩 ", text(first, R.id.tvStagePersonalRank));
        ListView rows = first.findViewById(R.id.lvStagePersonalRankRight);
        assertEquals(3, rows.getAdapter().getCount());
        assertEquals("Marco Vell", text(row(first, 0), R.id.tvName));
        assertEquals("3:05:12", text(row(first, 0), R.id.tvScore));
        View sprint = card(cards, 2);
        assertEquals("累计冲刺排名 ", text(sprint, R.id.tvStagePersonalRank));
        assertEquals("12", text(row(sprint, 0), R.id.tvScore)); // the total, not the stage's 5
    }

    @Test
    public void aPageReadsItsScoresWithoutChangingTheCardListOnScreen() {
        List<Runnable> background = new ArrayList<>();
        // AsyncTask work is collected into background instead of being run, so the test picks when
        // the reply is read.
        ShadowPausedAsyncTask.overrideExecutor(background::add);
        open();
        ListView list = page(0);
        waitTicking(() -> !background.isEmpty());
        background.get(0).run(); // the reply read off the main thread, the page on screen
        // what ListView throws on at its next layout: an adapter count it was not told of
        assertTrue(list.getAdapter() == null || list.getAdapter().getCount() == list.getCount());
        // Once the posted result runs, the adapter must reach all 9 cards.
        waitTicking(() -> list.getAdapter() != null && list.getAdapter().getCount() == 9);
    }

    @Test
    public void reTappingTheTabScrollsThePagesNotYetLoadedWithoutError() {
        open();
        cards(0);
        // Tapping the already active tab again scrolls the pages. No error may be logged under the
        // EventBus tag even though only page 0 has loaded.
        main.findViewById(R.id.tab_item_2).performClick();
        assertTrue(ShadowLog.getLogsForTag("EventBus").stream().noneMatch(log -> log.type == Log.ERROR));
    }

    @Test
    public void theOverallPageHidesTheStageOnlyLists() {
        // the overall course gets rows in the three stage-only lists too: the page must still leave them out
        JsonObject overall = server.data().getAsJsonArray("courses").get(3).getAsJsonObject().getAsJsonObject("scores");
        JsonObject stage = server.data().getAsJsonArray("courses").get(0).getAsJsonObject().getAsJsonObject("scores");
        // The three stage-only lists are copied from the first stage's scores into the overall
        // course, so the page must filter them out by itself rather than by missing data.
        for (String list : new String[] {"score", "scoreTeam", "scoreAsiaTeam"}) {
            overall.add(list, stage.get(list));
        }
        open();
        waitTicking(() -> tabs().getChildCount() == 4);
        tabs().getChildAt(3).performClick();
        ListView cards = cards(3);
        // The selected tab is shown in the green_204976 colour.
        assertEquals(main.getColor(R.color.green_204976), ((TextView) tabs().getChildAt(3)).getCurrentTextColor());
        // 9 cards minus the 3 stage-only lists leaves 6, from the cumulative individual card at 0
        // to the Asian team card at 5.
        assertEquals(6, cards.getAdapter().getCount());
        assertEquals("累计个人成绩 ", text(card(cards, 0), R.id.tvStagePersonalRank));
        assertEquals("累计团体成绩 ", text(card(cards, 3), R.id.tvStagePersonalRank));
        assertEquals("亚洲最佳累计团体成绩 ", text(card(cards, 5), R.id.tvStagePersonalRank));
    }

    @Test
    public void theArrowOpensThePickerWhichJumpsToTheChosenStage() {
        open();
        waitTicking(() -> tabs().getChildCount() == 4);
        // The arrow opens the picker popup listing the 4 stages. A visible ivCheck on row 0 marks
        // the current stage.
        score.findViewById(R.id.imgDowmUp).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ListView stages = popup.getContentView().findViewById(R.id.lvScore);
        assertEquals(4, stages.getAdapter().getCount());
        assertEquals(View.VISIBLE, stages.getAdapter().getView(0, null, stages).findViewById(R.id.ivCheck).getVisibility());
        stages.performItemClick(stages.getAdapter().getView(2, null, stages), 2, 0);
        ViewPager pager = score.findViewById(R.id.viewPage);
        // The jump to page 2 happens after a delay, and the popup must also be dismissed.
        waitTicking(() -> pager.getCurrentItem() == 2 && !popup.isShowing());
        assertEquals(main.getColor(R.color.green_204976), ((TextView) tabs().getChildAt(2)).getCurrentTextColor());
    }

    @Test
    public void moreOpensTheFullTableWithAllRowsAndBackClosesIt() {
        open();
        // Card 1 is the cumulative individual table. Its "more" link starts ActivityScoreDetail
        // with courseId 101 and type 1.
        card(cards(0), 1).findViewById(R.id.tvMoreAll).performClick();
        Intent intent = started();
        assertEquals(ActivityScoreDetail.class.getName(), intent.getComponent().getClassName());
        assertEquals("101", intent.getStringExtra("courseId"));
        assertEquals("1", intent.getStringExtra("type"));

        ActivityScoreDetail detail = Robolectric.buildActivity(ActivityScoreDetail.class, intent).setup().get();
        assertEquals("累计个人成绩 ", text(detail.getWindow().getDecorView(), R.id.tvTitle));
        ListView left = detail.findViewById(R.id.lvLeft);
        ListView right = detail.findViewById(R.id.lvRight);
        // Both halves of the table fill from the same reply. Each is expected to hold 5 rows, so
        // the last row is at position 4.
        waitTicking(() -> left.getAdapter() != null && right.getAdapter() != null);
        assertEquals(5, left.getAdapter().getCount());
        assertEquals(5, right.getAdapter().getCount());
        View last = right.getAdapter().getView(4, null, right);
        assertEquals("10010000501", text(last, R.id.tvUGI));
        assertEquals("+1:05", text(last, R.id.tvPalm));
        assertEquals("5", text(last, R.id.tvDiff));
        // Row 0 of the right list carries the RANK column header.
        assertEquals("RANK", text(right.getAdapter().getView(0, null, right), R.id.tvDiffHeard));

        detail.findViewById(R.id.llHeadBack).performClick();
        assertTrue(detail.isFinishing());
    }

    @Test
    public void aRiderRowOpensTheRiderAndATeamRowTheTeam() {
        open();
        ListView cards = cards(0);
        // A rider row's rlRight opens the rider by uci. Row 2 of card 4, a team card, opens the
        // team by teamId.
        row(card(cards, 0), 1).findViewById(R.id.rlRight).performClick();
        Intent rider = started();
        assertEquals(ActivityDriverDetail.class.getName(), rider.getComponent().getClassName());
        assertEquals("10010000201", rider.getStringExtra("uci"));

        row(card(cards, 4), 2).findViewById(R.id.rlRight).performClick();
        Intent team = started();
        assertEquals(ActivityTeamDetail.class.getName(), team.getComponent().getClassName());
        assertEquals("KLC", team.getStringExtra("teamId"));
    }

    @Test
    public void aFailedRequestShowsTheErrorPanelAndReloadLoadsAgain() {
        whileUnreachable(() -> {
            open();
            waitTicking(() -> score.findViewById(R.id.rlNetErrorContent).getVisibility() == View.VISIBLE);
        });
        // With the stage request failed, no tabs exist.
        assertEquals(0, tabs().getChildCount());
        score.findViewById(R.id.tvReloading).performClick();
        score.findViewById(R.id.imgDowmUp).performClick(); // no stages yet: nothing to pick
        // The reload must bring the four tabs back and hide the error panel.
        waitTicking(() -> tabs().getChildCount() == 4);
        assertFalse(score.findViewById(R.id.rlNetErrorContent).isShown());
    }

    @Test
    public void theYearReplyAfterAFailedRequestLoadsTheStages() {
        whileUnreachable(() -> {
            open();
            waitTicking(() -> score.findViewById(R.id.rlNetErrorContent).getVisibility() == View.VISIBLE);
        });
        // Switching to Home and pressing its reload makes Home post its year, which the scores tab
        // must use to load the stages after its own failure.
        main.findViewById(R.id.tab_item_1).performClick();
        main.fragments.get(0).getView().findViewById(R.id.tvReloading).performClick(); // Home posts its year
        waitTicking(() -> tabs().getChildCount() == 4);
        assertEquals(View.GONE, score.findViewById(R.id.rlNetErrorContent).getVisibility());
    }

    @Test
    public void aFailedFullTableShowsTheErrorPanelAndReloadLoadsIt() {
        open();
        card(cards(0), 1).findViewById(R.id.tvMoreAll).performClick();
        Intent intent = started();
        // A one-element array lets the lambda assign the activity that the test uses after the
        // block.
        ActivityScoreDetail[] detail = new ActivityScoreDetail[1];
        whileUnreachable(() -> {
            detail[0] = Robolectric.buildActivity(ActivityScoreDetail.class, intent).setup().get();
            waitTicking(() -> detail[0].findViewById(R.id.rlNetErrorContent).isShown());
        });
        // The loading view is hidden once the error panel shows.
        assertFalse(detail[0].findViewById(R.id.rlLoading).isShown());
        detail[0].findViewById(R.id.tvReloading).performClick();
        ListView right = detail[0].findViewById(R.id.lvRight);
        waitTicking(() -> right.getAdapter() != null);
        assertEquals(5, right.getAdapter().getCount());
    }
}
