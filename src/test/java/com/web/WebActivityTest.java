/*
 * Opens the web screen with intent extras. A local asset page loads its url as given and hides the
 * share button. A news page with title and share extras shows the title. Sharing it to one entry
 * of the share popup ends with a success toast and a closed popup.
 */
package com.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.lanmetia.R;
import com.lanmetia.StandIn;
import com.lanmetia.utils.permissions.Permission;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class WebActivityTest extends StandIn {

    private WebActivity open(Intent intent) {
        return Robolectric.buildActivity(WebActivity.class,
                intent.setClass(RuntimeEnvironment.getApplication(), WebActivity.class)).setup().get();
    }

    @Test
    public void showsTheAgreementWithoutShareButton() {
        WebActivity activity = open(new Intent().putExtra("url", "file:///android_asset/user_agger.html"));
        WebView webView = activity.findViewById(R.id.webView);
        assertEquals("file:///android_asset/user_agger.html", shadowOf(webView).getLastLoadedUrl());
        assertEquals(View.GONE, activity.findViewById(R.id.btnInfoOne).getVisibility());
    }

    @Test
    public void sharesItsPageToOnePlatformWithTheResultToast() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Permission.Group.STORAGE);
        WebActivity activity = open(new Intent().putExtra("url", "http://qhl.example/news/1")
                .putExtra("title", "第一赛段").putExtra("content", "赛况").putExtra("img", "")
                .putExtra("shareUrl", "http://qhl.example/share/1"));
        assertEquals("第一赛段", ((TextView) activity.findViewById(R.id.txtCenterTitle)).getText().toString());

        // The share button opens a popup window, read back as the application's latest popup.
        activity.findViewById(R.id.btnInfoOne).performClick();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        popup.findViewById(R.id.share_qq).performClick();
        // The completion comes on a later main-thread message, so the test polls for the toast.
        waitFor(() -> "分享成功!".equals(ShadowToast.getTextOfLatestToast()));
        // The popup must be dismissed once the share completes.
        assertTrue(!shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }
}
