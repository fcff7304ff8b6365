/*
 * Checks the events calendar. Tapping a date lists that date's school events, and a row opens an
 * EventDetailFragment with its fields. Creating the activity again lands on Today rather than on
 * the events screen.
 */
package com.soldero.sdk9bpkpenabur;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import com.soldero.sdk9bpkpenabur.layout.EventDetailFragment;
import com.soldero.sdk9bpkpenabur.layout.TodayFragment;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class EventTest extends AppTestBase {

    @Test
    public void tappingADateListsItsEventsAndTappingOneOpensItsDetail() throws Exception {
        CoreActivity core = firstRun();
        openDrawerItem(core, R.id.menu_events);
        Fragment screen = shown(core);
        tapDate(screen, R.id.event_fragment_container, 2);

        ListView list = (ListView) screen.getView().findViewById(R.id.event_detail_listview);
        assertEquals(View.VISIBLE, list.getVisibility());
        // Only the title and time views of each row are read, joined by a space.
        assertEquals(Arrays.asList("Parents meeting 08:00"), rows(list, R.id.event_title_txt, R.id.event_time_txt));

        list.performItemClick(null, 0, 0);
        // The condition is true at once, so waitUntil just idles the main looper once, letting the
        // click's fragment transaction commit.
        waitUntil("idle", () -> true);
        Fragment detail = screen.getChildFragmentManager().findFragmentById(R.id.event_detail_fragment_container);
        assertEquals(EventDetailFragment.class, detail.getClass());
        View shown = detail.getView();
        assertEquals(title(2), text(shown, R.id.event_detail_date));
        assertEquals("Parents meeting", text(shown, R.id.event_detail_title));
        assertEquals("08:00", text(shown, R.id.event_detail_time));
        assertEquals("Meeting with all parents in the school hall", text(shown, R.id.event_topic_detail));
        assertEquals("Please come on time", text(shown, R.id.event_notes_detail));
    }

    @Test
    public void eventsScreenSurvivesTheActivityBeingCreatedAgain() throws Exception {
        // A controller is built from the first run's intent so that recreate can be called on it.
        ActivityController<CoreActivity> core = Robolectric.buildActivity(CoreActivity.class, firstRun().getIntent()).setup();
        openDrawerItem(core.get(), R.id.menu_events);
        core.recreate();
        // After recreate the app shows Today, not the events screen that was open before.
        assertEquals(TodayFragment.class, shown(core.get()).getClass());
    }
}
