package com.lanmetia.waterfall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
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

    @Test
    public void photoWallPagesToItsEnd() {
        JsonArray photos = server.data().getAsJsonArray("photos");
        for (int i = 6; i <= 35; i++) {
            JsonObject p = photos.get(0).getAsJsonObject().deepCopy();
            p.addProperty("imageThumbUrl", p.get("imageThumbUrl").getAsString().replace("-1", "-" + i));
            photos.add(p);
        }
        SampleActivity activity = open("31");
        ListView list = activity.findViewById(R.id.list);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 16);
        assertNull(ShadowToast.getTextOfLatestToast());
        list.setSelection(15);
        waitFor(() -> "已没有更多图片".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("35 photos two a row, and the footer", 19, list.getAdapter().getCount());
    }

    @Test
    public void viewerOpensAtTheTappedPhotoAndSavesIt() {
        SampleActivity wall = open("31");
        ListView list = wall.findViewById(R.id.list);
        waitFor(() -> list.getChildCount() > 1);
        ((ViewGroup) ((ViewGroup) list.getChildAt(1)).getChildAt(0)).getChildAt(0).performClick();
        Intent shown = shadowOf(wall).getNextStartedActivity();
        ActivityPhotoShow viewer = Robolectric.buildActivity(ActivityPhotoShow.class, shown).setup().get();
        ViewPager pager = viewer.findViewById(R.id.viewpager);
        assertEquals(2, pager.getCurrentItem());
        assertEquals("3", ((TextView) viewer.findViewById(R.id.tvCurrentNum)).getText().toString());
        assertEquals("/5", ((TextView) viewer.findViewById(R.id.tvTotalNum)).getText().toString());
        pager.setCurrentItem(3);
        assertEquals("4", ((TextView) viewer.findViewById(R.id.tvCurrentNum)).getText().toString());
        ImageView photo = viewer.getSupportFragmentManager().findFragmentByTag("android:switcher:" + pager.getId() + ":3")
                .getView().findViewById(R.id.image);
        waitFor(() -> photo.getDrawable() != null);
        // a long press on the photo offers 保存
        long t = SystemClock.uptimeMillis();
        photo.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 50, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals("图片保存成功,存于:/qhh/downLoad/p31-4.png", ShadowToast.getTextOfLatestToast());
        assertTrue(new File(QhhApplication.imageLocalFile, "downLoad/p31-4.png").length() > 0);
    }
}
