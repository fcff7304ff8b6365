/*
 * Checks the class events calendar. Tapping a date fills a list with that date's events for the
 * child's class, and a row opens a detail fragment showing its fields. A date with no events shows
 * a message and hides the list.
 */
package com.soldero.sdk9bpkpenabur;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;

import backend.SchoolBackend;

public class ClassEventTest extends AppTestBase {

    @Test
    public void tappingADateListsItsClassEventsAndARowOpensItsDetail() throws Exception {
        // An extra event for class 3 A tomorrow whose time is the text 'null'. Its row is expected
        // to read 'Library hour -'.
        SchoolBackend.addRow("class_event", new JSONObject("{uid:'cev-t', date:'today+1', time:'null', title:'Library hour',"
                + " detail:'Borrow a book', notes:'-', grade:3, subgrade:'A', status:'active'}"));
        CoreActivity core = firstRun();
        openDrawerItem(core, R.id.menu_class_events);
        Fragment screen = shown(core);
        tapDate(screen, R.id.class_event_fragment_container, 1);
        View v = screen.getView();
        assertEquals(title(1), text(v, R.id.class_title_event));
        ListView list = (ListView) v.findViewById(R.id.class_event_detail_listview);
        // Two rows for the tapped date: the shipped event first and the added one second. Each row
        // is its children's texts joined by spaces.
        assertEquals(Arrays.asList("Museum visit 09:00", "Library hour -"), rows(list));

        list.performItemClick(null, 0, 0);
        // Idling the main looper lets the fragment transaction started by the click commit before
        // the detail fragment is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        View detail = screen.getChildFragmentManager().findFragmentById(R.id.class_event_detail_fragment_container).getView();
        assertEquals(title(1), text(detail, R.id.class_event_detail_date));
        assertEquals("Museum visit", text(detail, R.id.class_event_detail_title));
        assertEquals("09:00", text(detail, R.id.class_event_detail_time));
        assertEquals("Class trip to the city museum", text(detail, R.id.class_event_topic_detail));
        assertEquals("Bring a packed lunch", text(detail, R.id.class_event_notes_detail));
    }

    @Test
    public void tappingADateWithoutClassEventsSaysSo() throws Exception {
        CoreActivity core = firstRun();
        openDrawerItem(core, R.id.menu_class_events);
        Fragment screen = shown(core);
        tapDate(screen, R.id.class_event_fragment_container, 2);
        assertEquals("No class event exist for this day", text(screen.getView(), R.id.class_subtitle_event));
        assertEquals(View.GONE, screen.getView().findViewById(R.id.class_event_detail_listview).getVisibility());
    }
}
