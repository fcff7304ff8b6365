package com.soldero.sdk9bpkpenabur;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.roomorama.caldroid.CaldroidFragment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.junit.Test;

public class YearCalendarTest extends AppTestBase {

    @Test
    public void tappingADateListsItsEntriesAndADateWithoutAnyTheNote() throws Exception {
        CoreActivity core = firstRun();
        openDrawerItem(core, R.id.menu_calendar);
        View screen = shown(core).getView();
        CaldroidFragment calendar = (CaldroidFragment) shown(core).getChildFragmentManager()
                .findFragmentById(R.id.year_event_fragment_container);
        ListView list = (ListView) screen.findViewById(R.id.year_event_detail_listview);
        TextView subtitle = (TextView) screen.findViewById(R.id.subtitle_year_event);

        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, 14);
        Date examDay = day.getTime();
        calendar.getCaldroidListener().onSelectDate(examDay, null);
        assertEquals(new SimpleDateFormat("EEEE, d MMM yyyy").format(examDay),
                ((TextView) screen.findViewById(R.id.title_year_event)).getText().toString());
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Mid-term exams", ((TextView) row.findViewById(R.id.year_event_title_txt)).getText().toString());
        assertEquals("exam", ((TextView) row.findViewById(R.id.year_event_type_txt)).getText().toString());
        assertEquals("", subtitle.getText().toString());

        calendar.getCaldroidListener().onSelectDate(new Date(), null);
        assertEquals(View.GONE, list.getVisibility());
        assertEquals("No event exist for this day", subtitle.getText().toString());
    }
}
