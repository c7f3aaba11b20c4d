package com.lanmetia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.lanmetia.main.ActivityGuider;
import com.lanmetia.main.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start command (README): the app under Robolectric, from the manifest's launcher through the splash
 * (and the guide pages on a first run) to the main screen, against the stand-in server serving the data file
 * named by {@code qhh.data}; prints what the main screen shows.
 */
public class StartApp extends StandIn {
    private final Application app = RuntimeEnvironment.getApplication();
    private Intent next;

    @SuppressWarnings("unchecked")
    private Activity open(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        System.out.println("打开 " + screen.getSimpleName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    @Test
    public void run() throws Exception {
        Activity screen = open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        while (!(screen instanceof MainActivity)) {
            if (screen instanceof ActivityGuider) {
                ViewPager pager = screen.findViewById(R.id.MyViewPager);
                for (int page = 1; page < pager.getAdapter().getCount(); page++) {
                    pager.setCurrentItem(page, false);
                }
                pager.beginFakeDrag();
                pager.fakeDragBy(-200);
                pager.endFakeDrag();
            }
            waitFor(() -> (next = shadowOf(app).getNextStartedActivity()) != null);
            screen = open(next);
        }
        ListView news = screen.findViewById(R.id.lvHome);
        waitFor(() -> news.getAdapter() != null && news.getAdapter().getCount() > 1);

        RadioGroup tabs = screen.findViewById(R.id.tabs_rg);
        StringBuilder labels = new StringBuilder("标签:");
        for (int i = 0; i < tabs.getChildCount(); i++) {
            labels.append(' ').append(((TextView) tabs.getChildAt(i)).getText());
        }
        System.out.println(labels);
        System.out.println("首页新闻:");
        for (int i = 0; i < news.getAdapter().getCount() && i < 6; i++) {
            TextView title = news.getAdapter().getView(i, null, news).findViewById(R.id.tvEventName);
            if (title != null) {
                System.out.println("  " + title.getText());
            }
        }
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                System.out.println("对话框: " + ((TextView) dialog.findViewById(R.id.confirmTxt)).getText());
            }
        }
    }
}
