/*
 * Robolectric tests for the images tab (tab 3) of the main activity, run against stub data that
 * each test edits through server.data() before the tab opens, so the first request already serves
 * the edited records. open() switches to the tab, keeps its root view in images and waits until
 * the chosen list holds the expected row count with at least one row laid out. share() and
 * panelShown() both depend on that stored view, so they may only run after open() or after a test
 * sets images itself. The tests cover album paging and the reset to page one when the list views
 * are rebuilt, recovery after a failed load, opening a video, sharing, and copying a link.
 */
package com.lanmetia.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lanmetia.R;
import com.lanmetia.StandIn;
import com.lanmetia.entity.EventYearSelect;
import com.lanmetia.waterfall.SampleActivity;
import com.web.WebActivity;

import cn.sharesdk.framework.Platform;
import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;


/** The images tab (tab 3): albums and videos of the current event, opening and sharing them. */
public class FragmentImageTest extends StandIn {

    /**
     * Root view of the images tab. It is set by open() or directly inside a test, and panelShown()
     * looks up views through it.
     */
    private View images;

    /** The tab in MainActivity; returns its list (lvImage or lvVideo) once it holds rows rows. */
    private ListView open(int listId, int rows) {
        images = openTab(R.id.tab_item_3);
        waitFor(() -> images.findViewById(listId) != null);
        ListView list = images.findViewById(listId);
        // Both conditions are needed: the adapter count alone does not mean a row view exists yet,
        // and getChildAt(0) in share() and in the tests needs one.
        waitFor(() -> list.getCount() == rows && list.getChildCount() > 0);
        return list;
    }

    /** Taps the share icon of the first row and then the popup's button. */
    private void share(ListView list, int button) {
        list.getChildAt(0).findViewById(R.id.ivRealShare).performClick();
        // The popup opened by the share-icon click is read back as the application's latest popup
        // window, and the requested button is clicked inside its content view.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(button).performClick();
    }

    @Test
    public void albumsLoadTheFirstPageThenTheNextAndOpenTheirPhotoWall() {
        JsonArray albums = server.data().getAsJsonArray("albums");
        // With the 3 albums the stub serves, 12 copies bring the total to 15. The first page shows
        // 10 of them, and loading the next page adds the remaining 5.
        for (int i = 40; i < 52; i++) {
            // Each copy is a deep copy, so setting a new tagId on it leaves the first album, which
            // the row checks below read, unchanged.
            JsonObject album = albums.get(0).getAsJsonObject().deepCopy();
            album.addProperty("tagId", String.valueOf(i));
            albums.add(album);
        }
        ListView list = open(R.id.lvImage, 10);
        View row = list.getChildAt(0);
        assertEquals("第3赛段图集", text(row, R.id.tvStageName));
        assertEquals("2", text(row, R.id.tvStageTimeLong));

        // The next page is requested with the last row (position 9) on screen, then a touch on the
        // swipe layout with the value 200 that the helper takes.
        list.setSelection(9);
        waitFor(() -> list.getLastVisiblePosition() == 9);
        touch(images.findViewById(R.id.swipeLayoutImage), 200);
        waitFor(() -> list.getCount() == 15);

        list.setSelection(0);
        waitFor(() -> list.getFirstVisiblePosition() == 0);
        // Tapping row 0 must start SampleActivity with that album's tag id, title and share link
        // as extras.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent wall = shadowOf(main).getNextStartedActivity();
        assertEquals(SampleActivity.class.getName(), wall.getComponent().getClassName());
        assertEquals("33", wall.getStringExtra("image_tag_id"));
        assertEquals("第3赛段图集", wall.getStringExtra("title"));
        assertEquals("http://qhl.example/a/33", wall.getStringExtra("shareUrl"));

        // the lists' views made anew while the fragments live on, as on a return from the back stack: page 1 again
        FragmentManager lists = main.fragments.get(2).getChildFragmentManager();
        // Each child fragment is detached and reattached with commitNow. This rebuilds its views
        // synchronously while the same fragment instance stays alive.
        for (Fragment f : lists.getFragments()) {
            lists.beginTransaction().detach(f).commitNow();
            lists.beginTransaction().attach(f).commitNow();
        }
        ListView again = images.findViewById(R.id.lvImage);
        // The count first waits for 10, then is checked again after 300 more, so a late second
        // page appended after the rebuild would fail the test.
        waitFor(() -> again.getCount() == 10);
        during(300);
        assertEquals(10, again.getCount());
    }

    @Test
    public void aListThatFailedHidesItsErrorPanelOnceItLoads() {
        // Both lists fail while the server is unreachable, and the block waits until each list's
        // error panel shows.
        whileUnreachable(() -> {
            images = openTab(R.id.tab_item_3);
            waitFor(() -> images.findViewById(R.id.lvVideo) != null);
            waitFor(() -> panelShown(R.id.lvImage) && panelShown(R.id.lvVideo));
        });
        EventBus.getDefault().post(new EventYearSelect()); // a year picked on the Home tab: both lists load again
        ListView albums = images.findViewById(R.id.lvImage);
        ListView videos = images.findViewById(R.id.lvVideo);
        // Both lists are expected to hold the 3 served rows once EventYearSelect triggers the
        // reload.
        waitFor(() -> albums.getCount() == 3 && videos.getCount() == 3);
        assertFalse(panelShown(R.id.lvImage));
        assertFalse(panelShown(R.id.lvVideo));
    }

    /** Whether the network error panel beside the list is showing. */
    private boolean panelShown(int listId) {
        // The list's grandparent is the page that holds both the list and its rlNetErrorContent
        // panel.
        View page = (View) images.findViewById(listId).getParent().getParent();
        return page.findViewById(R.id.rlNetErrorContent).getVisibility() == View.VISIBLE;
    }

    @Test
    public void aVideoOpensInWebActivity() {
        ListView list = open(R.id.lvVideo, 3);
        // Clicking rlVideo moves the pager to page 1, the video list.
        images.findViewById(R.id.rlVideo).performClick();
        assertEquals(1, ((ViewPager) images.findViewById(R.id.viewpager)).getCurrentItem());

        // The intent from row 1 is given to a real WebActivity, which proves the page URL it
        // carries is the one loaded.
        list.performItemClick(list.getChildAt(1), 1, 0);
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals("第2赛段集锦", page.getStringExtra("title"));
        WebActivity web = Robolectric.buildActivity(WebActivity.class, page).setup().get();
        assertEquals("http://qhl.example/v/2", shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void sharesAVideoToOnePlatformAndCopiesItsLink() {
        // An https image address on the stub server is set on the first video, so the assertion on
        // Platform.shared.imageUrl shows the share passes the address through unchanged.
        String https = server.url().replace("http:", "https:") + "/img/v3.png";
        server.data().getAsJsonArray("videos").get(0).getAsJsonObject().addProperty("videoImage", https);
        ListView list = open(R.id.lvVideo, 3);
        share(list, R.id.share_weixin_friend);
        waitFor(() -> "分享成功!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(https, Platform.shared.imageUrl);

        // The copy button of row 0 puts that video's link, ending in v/3, on the clipboard.
        share(list, R.id.imgCopy);
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        ClipboardManager clip = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("http://qhl.example/v/3", clip.getText().toString());
    }
}
