package com.soldero.sdk9bpkpenabur;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.roomorama.caldroid.CaldroidFragment;
import com.soldero.sdk9bpkpenabur.layout.EventDetailFragment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.junit.Test;

public class EventTest extends AppTestBase {

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void tappingADateListsItsEventsAndTappingOneOpensItsDetail() throws Exception {
        CoreActivity core = firstRun();
        openDrawerItem(core, R.id.menu_events);
        Fragment screen = shown(core);
        CaldroidFragment calendar = (CaldroidFragment) screen.getChildFragmentManager()
                .findFragmentById(R.id.event_fragment_container);
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, 2);
        Date meetingDay = day.getTime();
        calendar.getCaldroidListener().onSelectDate(meetingDay, null);

        ListView list = (ListView) screen.getView().findViewById(R.id.event_detail_listview);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Parents meeting", text(row, R.id.event_title_txt));
        assertEquals("08:00", text(row, R.id.event_time_txt));

        list.performItemClick(row, 0, 0);
        waitUntil("idle", () -> true);
        Fragment detail = screen.getChildFragmentManager().findFragmentById(R.id.event_detail_fragment_container);
        assertEquals(EventDetailFragment.class, detail.getClass());
        View shown = detail.getView();
        assertEquals(new SimpleDateFormat("EEEE, d MMM yyyy").format(meetingDay), text(shown, R.id.event_detail_date));
        assertEquals("Parents meeting", text(shown, R.id.event_detail_title));
        assertEquals("08:00", text(shown, R.id.event_detail_time));
        assertEquals("Meeting with all parents in the school hall", text(shown, R.id.event_topic_detail));
        assertEquals("Please come on time", text(shown, R.id.event_notes_detail));
    }
}
