package com.lanmetia.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lanmetia.R;
import com.lanmetia.StandIn;

import java.lang.ref.WeakReference;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;


public class ActivityFeedbackTest extends StandIn {

    /**
     * Builds a fresh screen, fills both fields and submits. The reply comes back asynchronously,
     * so each caller waits for its own outcome.
     */
    private ActivityFeedback send(String content) {
        ActivityFeedback activity = Robolectric.buildActivity(ActivityFeedback.class).setup().get();
        ((TextView) activity.findViewById(R.id.etContent)).setText(content);
        ((TextView) activity.findViewById(R.id.etContact)).setText("qq 123");
        activity.findViewById(R.id.tvSubmit).performClick();
        return activity;
    }

    @Test
    public void sendsTheFeedbackThenThanksAndCloses() {
        ActivityFeedback activity = send("成绩页想看分段时间");
        // The screen closes only after the server has stored the entry, so the stored row can be
        // read once it is finishing.
        waitFor(activity::isFinishing);
        assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast());
        JsonObject stored = server.data().getAsJsonArray("feedback").get(0).getAsJsonObject();
        assertEquals("成绩页想看分段时间", stored.get("content").getAsString());
        assertEquals("qq 123", stored.get("contact").getAsString());
    }

    @Test
    public void aClosedScreenIsFreed() {
        ActivityController<ActivityFeedback> screen = Robolectric.buildActivity(ActivityFeedback.class).setup();
        // A weak reference, so this test holds nothing that keeps the activity alive.
        WeakReference<ActivityFeedback> closed = new WeakReference<>(screen.get());
        closed.get().finish();
        screen.pause().stop().destroy();
        // Drops the controller, the last strong reference the test holds. Without this the
        // activity could never be collected.
        screen = null;
        waitFor(() -> {
            // One collection may not clear the reference, so gc runs again on every poll.
            System.gc();
            return closed.get() == null;
        });
    }

    @Test
    public void emptyContentIsRefusedWithTheServersMessage() {
        ActivityFeedback activity = send("");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("反馈内容不能为空", ShadowToast.getTextOfLatestToast());
        // A refused entry leaves the screen open so the text can be corrected.
        assertFalse(activity.isFinishing());
    }
}
