package com.lanmetia.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lanmetia.R;
import com.lanmetia.StandIn;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.RaceServer;

@RunWith(RobolectricTestRunner.class)
public class ActivityFeedbackTest {

    @BeforeClass
    public static void server() {
        StandIn.start();
    }

    private RaceServer server;

    @Before
    public void data() {
        server = StandIn.start();
    }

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
        StandIn.waitFor(activity::isFinishing);
        assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast());
        JsonObject stored = server.data().getAsJsonArray("feedback").get(0).getAsJsonObject();
        assertEquals("成绩页想看分段时间", stored.get("content").getAsString());
        assertEquals("qq 123", stored.get("contact").getAsString());
    }

    @Test
    public void emptyContentIsRefusedWithTheServersMessage() {
        ActivityFeedback activity = send("");
        StandIn.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("反馈内容不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertEquals(0, server.data().getAsJsonArray("feedback").size());
    }
}
