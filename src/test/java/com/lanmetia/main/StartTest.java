/*
 * Robolectric tests for the start of the app: the LeanCloud switch in the splash, the guide pages,
 * the splash ad and its countdown, the privacy dialog, the version check and update download,
 * WeChat's entry activity, the tabs, and double-back exit. The flag isFirstTime in the
 * "ActivitySplash" preferences decides the first-run paths. laterRun() clears it so a test starts
 * as a returning user. next() and the application shadow report which activity each step starts.
 * update() sets up storage, the signatures of the installed package and of the downloaded archive,
 * then drives the update offer through UpdateService and returns the install request, or null when
 * no offer shows.
 */
package com.lanmetia.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.lanmetia.Once;
import com.lanmetia.R;
import com.lanmetia.StandIn;
import com.lanmetia.applications.QhhApplication;
import com.lanmetia.appliction.wxapi.WXEntryActivity;
import com.lanmetia.utils.permissions.Permission;
import com.web.WebActivity;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The start: LeanCloud switch, guide pages, splash, privacy dialog, version check, tabs, exit, WeChat entry. */
public class StartTest extends StandIn {
    /**
     * The application, whose shadow records started activities and services, and whose preferences
     * hold the first-run flag.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    private String next() {
        Intent next = shadowOf(app).getNextStartedActivity();
        // The short class name is relative to the package, such as ".main.MainActivity". The
        // method returns null when nothing was started.
        return next == null ? null : next.getComponent().getShortClassName();
    }

    private void laterRun() {
        // commit() writes synchronously, so the activity built right after already reads the flag
        // as false.
        app.getSharedPreferences("ActivitySplash", 0).edit().putBoolean("isFirstTime", false).commit();
    }

    private JsonObject record(String list) {
        return server.data().getAsJsonArray(list).get(0).getAsJsonObject();
    }

    @Test
    public void theLeanCloudSwitchOpensTheWebShell() {
        // Setting isshow to 1 on the first TestBean record turns the switch on. The splash then
        // opens the web shell and finishes.
        server.data().getAsJsonObject("leancloud").getAsJsonArray("TestBean").get(0).getAsJsonObject()
                .addProperty("isshow", 1);
        ActivitySplash splash = Robolectric.buildActivity(ActivitySplash.class).setup().get();
        Intent web = shadowOf(app).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://qhl.example/m/", web.getStringExtra("url"));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void switchedOffOrUnreachableTheFirstRunShowsTheGuidePagesThenMain() {
        // The first run with the default data, and again while the server is unreachable, both
        // lead to the guide pages.
        Robolectric.buildActivity(ActivitySplash.class).setup();
        assertEquals(".main.ActivityGuider", next());
        whileUnreachable(() -> Robolectric.buildActivity(ActivitySplash.class).setup());
        assertEquals(".main.ActivityGuider", next());

        ActivityGuider guider = Robolectric.buildActivity(ActivityGuider.class).setup().get();
        ViewPager pager = guider.findViewById(R.id.MyViewPager);
        assertEquals(5, pager.getAdapter().getCount());
        // Pages 1 to 4 are reached without animation. A fake drag of -200 past the last page then
        // opens MainActivity.
        for (int page = 1; page < 5; page++) {
            pager.setCurrentItem(page, false);
        }
        pager.beginFakeDrag();
        pager.fakeDragBy(-200);
        pager.endFakeDrag();
        assertEquals(".main.MainActivity", next());
    }

    @Test
    public void theGuidePagesComeBackWhenTheScreenIsRecreated() {
        // recreate() rebuilds the activity. Idling the looper lets every restored page set its
        // background drawable.
        ActivityGuider guider = Robolectric.buildActivity(ActivityGuider.class).setup().recreate().get();
        shadowOf(guider.getMainLooper()).idle();
        for (Fragment page : guider.getSupportFragmentManager().getFragments()) {
            assertNotNull(((ImageView) page.getView().findViewById(R.id.guider_bg)).getDrawable());
        }
    }

    @Test
    public void theAdShowsWithSkipItsTapOpensTheLinkAndTheCountdownHoldsWhilePaused() {
        laterRun();
        // The checked flag moves from the first year to the second. After the ad tap the test
        // expects EVENTID to be 9.
        server.data().getAsJsonArray("years").get(0).getAsJsonObject().addProperty("checked", "false");
        server.data().getAsJsonArray("years").get(1).getAsJsonObject().addProperty("checked", "true");
        // The splash is paused right after setup. The 2500 spent below must start nothing, and
        // only resume lets the countdown finish.
        ActivityController<ActivitySplash> splash = Robolectric.buildActivity(ActivitySplash.class).setup().pause();
        ImageView logo = splash.get().findViewById(R.id.logo);
        waitFor(() -> splash.get().findViewById(R.id.tvJump).getVisibility() == View.VISIBLE
                && logo.getDrawable().getIntrinsicWidth() == 32); // the served ad image, not the 16 px logo
        logo.performClick();
        Intent ad = shadowOf(app).getNextStartedActivity();
        assertEquals("http://qhl.example/ad", ad.getStringExtra("url"));
        assertEquals("环湖赛开幕", ad.getStringExtra("title"));
        assertEquals("9", QhhApplication.EVENTID);

        during(2500);
        assertNull(next());
        splash.resume();
        waitFor(() -> splash.get().isFinishing());
        assertEquals(".main.MainActivity", next());
    }

    @Test
    public void withoutAdOrOnSkipMainOpensAtOnce() {
        laterRun();
        ActivityController<ActivitySplash> skip = Robolectric.buildActivity(ActivitySplash.class).setup().pause();
        waitFor(() -> skip.get().findViewById(R.id.tvJump).getVisibility() == View.VISIBLE);
        skip.get().findViewById(R.id.tvJump).performClick();
        assertEquals(".main.MainActivity", next());

        // A show_flag of "0" on the startPage record means no ad, so the splash finishes straight
        // into main.
        record("startPage").addProperty("show_flag", "0");
        ActivityController<ActivitySplash> noAd = Robolectric.buildActivity(ActivitySplash.class).setup().pause();
        waitFor(() -> noAd.get().isFinishing());
        assertEquals(".main.MainActivity", next());
    }

    @Test
    public void thePrivacyDialogAgreeClosesItDisagreeClosesTheAppForTheNextStart() {
        // Without the second version record no update dialog shows, so the latest dialog is the
        // privacy one.
        server.data().getAsJsonArray("versions").remove(1);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog privacy = ShadowDialog.getLatestDialog();
        privacy.findViewById(R.id.confirmOk).performClick();
        assertFalse(privacy.isShowing());
        assertFalse(main.isFinishing());
        assertFalse(app.getSharedPreferences("ActivitySplash", 0).getBoolean("isFirstTime", true));

        // The flag is set back to true so the privacy dialog shows again. Disagreeing finishes
        // main and leaves the flag true.
        app.getSharedPreferences("ActivitySplash", 0).edit().putBoolean("isFirstTime", true).commit();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirmNo).performClick();
        assertTrue(main.isFinishing());
        assertTrue(app.getSharedPreferences("ActivitySplash", 0).getBoolean("isFirstTime", false));
    }

    /** The version replies the app has logged (ParseHttpRetrunHandler logs each reply). */
    private static long versionReplies() {
        // Counts log lines that contain "path" as a JSON key. Comparing the count before and after
        // tells when a new version reply has arrived.
        return ShadowLog.getLogs().stream().filter(log -> log.msg.contains("\"path\":\"")).count();
    }

    /** Starts main, takes the update offer if one shows, runs the download; gives the install request. */
    private Intent update(String archiveSignature) {
        laterRun();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Storage is mounted and the storage permission group granted because the download is
        // written to updata.apk under QhhApplication.imageLocalFile.
        shadowOf(app).grantPermissions(Permission.Group.STORAGE);
        PackageInfo installed = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        // The installed package is signed 0a0b0c. The downloaded archive gets archiveSignature, so
        // a match or mismatch decides the install request.
        installed.signatures = new Signature[] {new Signature("0a0b0c")};
        PackageInfo archive = new PackageInfo();
        archive.packageName = app.getPackageName();
        archive.signatures = new Signature[] {new Signature(archiveSignature)};
        shadowOf(app.getPackageManager()).setPackageArchiveInfo(
                new File(QhhApplication.imageLocalFile, "updata.apk").getAbsolutePath(), archive);

        // The count is taken before main starts, so the wait below needs a reply to this start.
        long replies = versionReplies();
        Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> versionReplies() > replies);
        Dialog offer = ShadowDialog.getLatestDialog();
        if (offer == null || !offer.isShowing()) {
            return null;
        }
        offer.findViewById(R.id.confirmOk).performClick();
        // Accepting the offer starts UpdateService with the download URL of version 1.1.0.
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(server.url() + "/files/qhh-1.1.0.apk", start.getStringExtra("url"));
        UpdateService service = Robolectric.buildService(UpdateService.class, start).create().get();
        // buildService only creates the service, so onStartCommand is called by hand to run the
        // download.
        service.onStartCommand(start, 0, 1);
        waitFor(() -> shadowOf(service).isStoppedBySelf());
        // The saved file must have the same length as the stub archive served for the download.
        assertEquals(new File("stubs/standin/files/qhh-1.1.0.apk").length(),
                new File(QhhApplication.imageLocalFile, "updata.apk").length());
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void aNewerVersionDownloadsAndIsInstalledOnlyWhenSignedLikeTheApp() {
        Intent install = update("0a0b0c");
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // An archive signed ffff, unlike the app, gives no install request.
        assertNull(update("ffff"));
    }

    @Test
    public void aTwoDigitVersionPartServedWithoutItsLengthIsInstalled() throws Exception {
        // The served version becomes 1.10.0 and Once.answer serves the archive bytes for that
        // path. The test expects the offer and the install to go through.
        server.data().getAsJsonArray("versions").get(1).getAsJsonObject().addProperty("version", "1.10.0");
        Once.answer(server, "/files/qhh-1.1.0.apk", 0,
                Files.readAllBytes(new File("stubs/standin/files/qhh-1.1.0.apk").toPath()));
        assertNotNull(update("0a0b0c"));
    }

    @Test
    public void theSameVersionOffersNothing() {
        server.data().getAsJsonArray("versions").remove(1);
        // With only the current version served, no offer shows and no download service starts.
        assertNull(update("0a0b0c"));
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void weChatsRequestOpensTheAppAndItsMessageShows() {
        // wx_req "get" opens the splash. "show" toasts the wx_ext_info text.
        Robolectric.buildActivity(WXEntryActivity.class, new Intent().putExtra("wx_req", "get")).setup();
        assertEquals(".main.ActivitySplash", next());
        Robolectric.buildActivity(WXEntryActivity.class,
                new Intent().putExtra("wx_req", "show").putExtra("wx_ext_info", "环湖赛")).setup();
        assertEquals("环湖赛", ShadowToast.getTextOfLatestToast());
    }

    private static void back(MainActivity main) {
        // Both the down and the up event are dispatched, the full key press the activity handles.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void tabsSwitchTheContentAndBackTwiceExits() {
        laterRun();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Main requests the storage permission group when it starts.
        assertArrayEquals(Permission.Group.STORAGE, shadowOf(main).getLastRequestedPermission().requestedPermissions);
        RadioButton images = main.findViewById(R.id.tab_item_3);
        images.performClick();
        shadowOf(main.getMainLooper()).idle();
        Fragment shown = null;
        // The last fragment that is not hidden is taken as the one on screen.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            shown = f.isHidden() ? shown : f;
        }
        assertTrue(shown instanceof FragmentImage);
        assertEquals(main.getResources().getColor(R.color.maintopic), images.getCurrentTextColor());

        back(main);
        // The first back press only shows the exit toast, and the second one finishes main.
        assertEquals("再点一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        back(main);
        assertTrue(main.isFinishing());
    }
}
