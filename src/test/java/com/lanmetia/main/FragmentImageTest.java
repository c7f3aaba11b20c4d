package com.lanmetia.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lanmetia.R;
import com.lanmetia.StandIn;
import com.lanmetia.utils.permissions.Permission;
import com.lanmetia.waterfall.SampleActivity;
import com.web.WebActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;


/** The images tab (tab 3): albums and videos of the current event, opening and sharing them. */
public class FragmentImageTest extends StandIn {

    private FragmentActivity activity;

    /** The tab in a plain activity; returns its list (lvImage or lvVideo) once it holds rows rows. */
    private ListView open(int listId, int rows) {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new FragmentImage()).commitNow();
        waitFor(() -> activity.findViewById(listId) != null);
        ListView list = activity.findViewById(listId);
        waitFor(() -> list.getCount() == rows && list.getChildCount() > 0);
        return list;
    }

    /** Taps the share icon of the first row and then the popup's button. */
    private void share(ListView list, int button) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Permission.Group.STORAGE);
        list.getChildAt(0).findViewById(R.id.ivRealShare).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(button).performClick();
    }

    @Test
    public void albumsLoadTheFirstPageThenTheNextAndOpenTheirPhotoWall() {
        JsonArray albums = server.data().getAsJsonArray("albums");
        for (int i = 40; i < 52; i++) {
            JsonObject album = albums.get(0).getAsJsonObject().deepCopy();
            album.addProperty("tagId", String.valueOf(i));
            albums.add(album);
        }
        ListView list = open(R.id.lvImage, 10);
        View row = list.getChildAt(0);
        assertEquals("第3赛段图集", ((TextView) row.findViewById(R.id.tvStageName)).getText().toString());
        assertEquals("2", ((TextView) row.findViewById(R.id.tvStageTimeLong)).getText().toString());

        list.setSelection(9);
        waitFor(() -> list.getLastVisiblePosition() == 9);
        long t = SystemClock.uptimeMillis();
        View refresh = activity.findViewById(R.id.swipeLayoutImage);
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 500, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, 300, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 300, 0));
        waitFor(() -> list.getCount() == 15);

        list.setSelection(0);
        waitFor(() -> list.getFirstVisiblePosition() == 0);
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent wall = shadowOf(activity).getNextStartedActivity();
        assertEquals(SampleActivity.class.getName(), wall.getComponent().getClassName());
        assertEquals("33", wall.getStringExtra("image_tag_id"));
        assertEquals("第3赛段图集", wall.getStringExtra("title"));
        assertEquals("http://qhl.example/a/33", wall.getStringExtra("shareUrl"));
    }

    @Test
    public void aVideoOpensInWebActivity() {
        ListView list = open(R.id.lvVideo, 3);
        activity.findViewById(R.id.rlVideo).performClick();
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.viewpager)).getCurrentItem());

        list.performItemClick(list.getChildAt(1), 1, 0);
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals("第2赛段集锦", page.getStringExtra("title"));
        WebActivity web = Robolectric.buildActivity(WebActivity.class, page).setup().get();
        assertEquals("http://qhl.example/v/2", shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void sharesAnAlbumToOnePlatform() {
        share(open(R.id.lvImage, 3), R.id.share_qq);
        waitFor(() -> "分享成功!".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void sharesAVideoToOnePlatformAndCopiesItsLink() {
        ListView list = open(R.id.lvVideo, 3);
        share(list, R.id.share_weixin_friend);
        waitFor(() -> "分享成功!".equals(ShadowToast.getTextOfLatestToast()));

        share(list, R.id.imgCopy);
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        ClipboardManager clip = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("http://qhl.example/v/3", clip.getText().toString());
    }
}
