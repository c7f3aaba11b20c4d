package com.lanmetia.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.lanmetia.Once;
import com.lanmetia.R;
import com.lanmetia.StandIn;
import com.lanmetia.team.ActivityDriverDetail;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ActivitySearchEventTest extends StandIn {

    @Test
    public void findsRidersByNameAndOpensOne() {
        openTab(R.id.tab_item_1).findViewById(R.id.imgSearch).performClick();
        // The search icon on the Home tab starts ActivitySearchEvent, and that intent is reused to
        // build the screen.
        Intent search = shadowOf(main).getNextStartedActivity();
        assertEquals(ActivitySearchEvent.class.getName(), search.getComponent().getClassName());

        ActivitySearchEvent activity = Robolectric.buildActivity(ActivitySearchEvent.class, search).setup().get();
        ((TextView) activity.findViewById(R.id.etSearch)).setText("vel");
        activity.findViewById(R.id.tvSearch).performClick();
        ListView list = activity.findViewById(R.id.lvSearch);
        // Two riders match "vel". The second row, position 1, is the one opened below.
        waitFor(() -> list.getCount() == 2);
        assertEquals("Jean Orvel", text(list.getAdapter().getView(1, null, list), R.id.tvName));

        // Position 1 is the second row, so the started intent must carry that row's uci value.
        list.performItemClick(null, 1, 0);
        Intent rider = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityDriverDetail.class.getName(), rider.getComponent().getClassName());
        assertEquals("10010000201", rider.getStringExtra("uci"));
    }

    @Test
    public void aReplyWithoutDataShowsTheErrorPanelAndReloadingSearchesAgain() {
        ActivitySearchEvent activity = Robolectric.buildActivity(ActivitySearchEvent.class).setup().get();
        ((TextView) activity.findViewById(R.id.etSearch)).setText("vel");
        // Only this search gets a reply with no data. The reload after the error panel gets the
        // normal reply, which lists the two riders.
        Once.answer(server, "/api/index/search", "{\"result\":\"1\"}");
        activity.findViewById(R.id.tvSearch).performClick();
        waitFor(() -> activity.findViewById(R.id.rlNetErrorContent).isShown());
        activity.findViewById(R.id.tvReloading).performClick();
        ListView list = activity.findViewById(R.id.lvSearch);
        waitFor(() -> list.getCount() == 2);
    }
}
