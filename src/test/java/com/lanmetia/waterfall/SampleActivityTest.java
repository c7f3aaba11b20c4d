/*
 * Tests the album wall and the photo viewer against the test server, whose album 31 holds five
 * photos (the viewer shows /5). morePhotos adds copies up to 35, more than one page. The paging
 * tests jump or drag to the end and watch the end-of-list toast and the adapter count. viewer
 * opens the wall, taps a photo and builds the viewer from the started intent, and save drives that
 * viewer through a long press and the dialog's first item.
 */
package com.lanmetia.waterfall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lanmetia.R;
import com.lanmetia.StandIn;
import com.lanmetia.applications.QhhApplication;
import com.lanmetia.image.ActivityPhotoShow;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;


/** An album's photo wall and the photo viewer it opens. */
public class SampleActivityTest extends StandIn {

    private SampleActivity open(String tagId) {
        return Robolectric.buildActivity(SampleActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                SampleActivity.class).putExtra("image_tag_id", tagId)).setup().get();
    }

    /** Album 31 with n photos more, copies of its first. */
    private void morePhotos(int n) {
        JsonArray photos = server.data().getAsJsonArray("photos");
        // Copies are numbered from 6, after the album's five, and each gets its own thumbnail url
        // by replacing -1, so 30 copies run from -6 to -35.
        for (int i = 6; i < 6 + n; i++) {
            JsonObject p = photos.get(0).getAsJsonObject().deepCopy();
            p.addProperty("imageThumbUrl", p.get("imageThumbUrl").getAsString().replace("-1", "-" + i));
            photos.add(p);
        }
    }

    /** A finger drawn over v from y to y2, as one move. */
    private static void drag(View v, int y, int y2) {
        long t = SystemClock.uptimeMillis();
        // A down, one move 500 ms later, and an up, all at x 100, so the list gets a single move
        // from y to y2.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_MOVE, 100, y2, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, 100, y2, 0));
    }

    /** Album 31's wall, its second row's first photo tapped: the viewer, at the photo shown as "3". */
    private ActivityPhotoShow viewer() {
        SampleActivity wall = open("31");
        ListView list = wall.findViewById(R.id.list);
        waitFor(() -> list.getChildCount() > 1);
        ((ViewGroup) ((ViewGroup) list.getChildAt(1)).getChildAt(0)).getChildAt(0).performClick();
        Intent shown = shadowOf(wall).getNextStartedActivity();
        return Robolectric.buildActivity(ActivityPhotoShow.class, shown).setup().get();
    }

    /** Goes to photo index i, long-presses it (the dialog offers 保存) and saves it; gives the toast. */
    private String save(ActivityPhotoShow viewer, int i) {
        ViewPager pager = viewer.findViewById(R.id.viewpager);
        pager.setCurrentItem(i);
        // FragmentPagerAdapter tags its fragments android:switcher:<pager id>:<position>, so this
        // finds the page for index i.
        ImageView photo = viewer.getSupportFragmentManager().findFragmentByTag("android:switcher:" + pager.getId() + ":" + i)
                .getView().findViewById(R.id.image);
        waitFor(() -> photo.getDrawable() != null);
        long t = SystemClock.uptimeMillis();
        // Only a down event is sent; idling one second on the main looper passes the long-press
        // timeout, which opens the dialog.
        photo.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 50, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void photoWallPagesToItsEnd() {
        morePhotos(30);
        SampleActivity activity = open("31");
        ListView list = activity.findViewById(R.id.list);
        // 16 entries: a first page of 30 photos as 15 rows of two, plus the footer.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 16);
        // Nothing has been toasted yet, so any toast later comes from this test's scrolling.
        assertNull(ShadowToast.getTextOfLatestToast());
        list.setSelection(10);
        shadowOf(Looper.getMainLooper()).idle();
        // to the end, up and back again before the next page is in: that page is asked for once
        drag(list, 400, 50);
        drag(list, 50, 400);
        drag(list, 400, 50);
        waitFor(() -> "已没有更多图片".equals(ShadowToast.getTextOfLatestToast()));
        // Half a second more for any repeated request; a single toast shows the last page was
        // asked for once.
        during(500);
        assertEquals("35 photos two a row, and the footer", 19, list.getAdapter().getCount());
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void aPageThatFailedIsAskedForAgainAtTheEnd() {
        morePhotos(30);
        SampleActivity activity = open("31");
        ListView list = activity.findViewById(R.id.list);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 16);
        // While the server cannot be reached, jumping to the last row must toast a load failure.
        whileUnreachable(() -> {
            list.setSelection(15);
            waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("加载失败"));
        });
        server = start(); // the data again, as the test began
        morePhotos(30);
        // Scrolling back to the top and then to the last row again must retry the failed page,
        // reaching 19 entries.
        list.setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        list.setSelection(15);
        waitFor(() -> "已没有更多图片".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(19, list.getAdapter().getCount());
    }

    @Test
    public void viewerOpensAtTheTappedPhotoAndSavesIt() {
        ActivityPhotoShow viewer = viewer();
        ViewPager pager = viewer.findViewById(R.id.viewpager);
        // Index 2 is the tapped photo; the counter shows it one-based, out of five.
        assertEquals(2, pager.getCurrentItem());
        assertEquals("3", ((TextView) viewer.findViewById(R.id.tvCurrentNum)).getText().toString());
        assertEquals("/5", ((TextView) viewer.findViewById(R.id.tvTotalNum)).getText().toString());
        pager.setCurrentItem(3);
        assertEquals("4", ((TextView) viewer.findViewById(R.id.tvCurrentNum)).getText().toString());
        // Saving index 3 writes p31-4.png to the download folder under the app's image directory,
        // which is checked on disk below.
        assertEquals("图片保存成功,存于:/qhh/downLoad/p31-4.png", save(viewer, 3));
        assertTrue(new File(QhhApplication.imageLocalFile, "downLoad/p31-4.png").length() > 0);
    }

    @Test
    public void aPhotoThatCannotBeSavedSaysSo() throws Exception {
        JsonObject gone = server.data().getAsJsonArray("photos").get(3).getAsJsonObject();
        // Moving photo 3's url from /img/ to /gone/ makes its download fail.
        gone.addProperty("imageThumbUrl", gone.get("imageThumbUrl").getAsString().replace("/img/", "/gone/"));
        ActivityPhotoShow viewer = viewer();
        assertEquals("图片保存失败", save(viewer, 3));
        // a file where the download folder goes: nothing can be written there
        assertTrue(new File(QhhApplication.imageLocalFile, "downLoad").createNewFile());
        assertEquals("图片保存失败", save(viewer, 2));
        // Two failed saves, two toasts: neither save showed anything else.
        assertEquals(2, ShadowToast.shownToastCount());
    }
}
