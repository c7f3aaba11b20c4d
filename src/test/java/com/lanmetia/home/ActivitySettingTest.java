package com.lanmetia.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.lanmetia.R;
import com.lanmetia.StandIn;
import com.lanmetia.applications.QhhApplication;
import com.lanmetia.main.UpdateService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.RandomAccessFile;


public class ActivitySettingTest extends StandIn {

    /**
     * Makes a file of exactly the given byte count, creating its directory first. setLength sizes
     * the file without writing any content.
     */
    private static File file(File dir, String name, int bytes) throws Exception {
        dir.mkdirs();
        File f = new File(dir, name);
        try (RandomAccessFile out = new RandomAccessFile(f, "rw")) {
            out.setLength(bytes);
        }
        return f;
    }

    private static String text(ActivitySetting activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void clearCacheDeletesTheImagesAndShowsZero() throws Exception {
        File saved = file(QhhApplication.imageLocalFile, "poster.png", 1024 * 1024);
        // This file sits two directories below the image folder, so the cache size must include
        // nested files.
        File cached = file(new File(QhhApplication.imageLocalFile, "res/ImageLoader"), "12345", 1024 * 1024 / 2);
        ActivitySetting activity = Robolectric.buildActivity(ActivitySetting.class).setup().get();
        // 1 MiB plus 512 KiB shows as "1.5M". It only matches if the nested file is counted.
        assertEquals("1.5M", text(activity, R.id.tvCacheNum));
        assertEquals("v1.0.0", text(activity, R.id.tvVersionNum));

        activity.findViewById(R.id.rlClearCache).performClick();
        assertEquals("0M", text(activity, R.id.tvCacheNum));
        assertEquals("清理完成", ShadowToast.getTextOfLatestToast());
        // Both files must be gone: the top-level one and the one in the nested directory.
        assertFalse(saved.exists() || cached.exists());
    }

    @Test
    public void versionCheckOffersTheUpdateOnlyForANewerVersion() {
        JsonArray versions = server.data().getAsJsonArray("versions");
        JsonArray newer = new JsonArray();
        // Moves entry 1 out, leaving no version newer than v1.0.0. The first check must then only
        // log the current apk name and show no dialog.
        newer.add(versions.remove(1));
        ActivitySetting activity = Robolectric.buildActivity(ActivitySetting.class).setup().get();
        activity.findViewById(R.id.rlCurrentVersion).performClick();
        waitFor(() -> ShadowLog.getLogsForTag("qhh").stream().anyMatch(l -> l.msg.contains("qhh-1.0.0.apk")));
        assertNull(ShadowDialog.getLatestDialog());

        // Puts the newer entry back, so the second check offers v1.1.0.
        versions.addAll(newer);
        activity.findViewById(R.id.rlCurrentVersion).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) dialog.findViewById(R.id.confirmTxt)).getText().toString().contains("v1.1.0"));
        dialog.findViewById(R.id.confirmOk).performClick();
        Intent update = shadowOf(activity).getNextStartedService();
        assertEquals(UpdateService.class.getName(), update.getComponent().getClassName());
        // The update service is given the file URL on the server for the offered version.
        assertEquals(server.url() + "/files/qhh-1.1.0.apk", update.getStringExtra("url"));
    }

    @Test
    public void aVersionWithATwoDigitPartIsOffered() {
        // Entry 1 gets a version with a two-digit part. It must still count as newer than v1.0.0
        // and be offered.
        server.data().getAsJsonArray("versions").get(1).getAsJsonObject().addProperty("version", "1.10.0");
        ActivitySetting activity = Robolectric.buildActivity(ActivitySetting.class).setup().get();
        activity.findViewById(R.id.rlCurrentVersion).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.confirmTxt)).getText().toString()
                .contains("v1.10.0"));
    }
}
