/*
 * Checks the agenda calendar. Dates of the chosen child's agenda rows get a background in the
 * Caldroid calendar, and tapping a date opens a detail fragment titled with that date. A date with
 * no agenda, or a child with no stored row, shows no agenda. tapDate calls the calendar's listener
 * directly and returns the screen's newest child fragment, which is the detail view read here.
 */
package com.soldero.sdk9bpkpenabur;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import com.roomorama.caldroid.CaldroidFragment;
import com.soldero.sdk9bpkpenabur.helper.PreferenceHelper;

import java.util.Arrays;
import java.util.TreeSet;

import hirondelle.date4j.DateTime;

import org.junit.Test;

public class AgendaTest extends AppTestBase {

    @Test
    public void calendarMarksAgendaDatesAndTappingOneListsItsFields() throws Exception {
        CoreActivity core = firstRun();
        openDrawerItem(core, R.id.menu_agenda);
        Fragment screen = shown(core);
        CaldroidFragment cal = (CaldroidFragment) screen.getChildFragmentManager().findFragmentById(R.id.agenda_fragment_container);
        TreeSet<String> marked = new TreeSet<>();
        // Each marked DateTime is formatted as year-month-day, so it compares with the ISO text
        // that day() builds from LocalDate.
        for (DateTime d : cal.getBackgroundForDateTimeMap().keySet()) marked.add(d.format("YYYY-MM-DD"));
        assertEquals(new TreeSet<>(Arrays.asList(day(0), day(1))), marked);

        View detail = tapDate(screen, R.id.agenda_fragment_container, 0).getView();
        assertEquals(title(0), text(detail, R.id.title_agenda));
        // rows with no ids joins all the texts of each row, so each entry is a label followed by
        // its value, in the order the list draws them.
        assertEquals(Arrays.asList("Active school hours 07:30-13:00", "Uniform to wear White and red",
                "Activity type Regular class", "Book to bring Mathematics", "Other things to bring Water bottle",
                "Homework list Workbook page 12"), rows((ListView) detail.findViewById(R.id.agenda_detail_list)));
    }

    @Test
    public void tappingADateWithoutAgendaSaysSo() throws Exception {
        CoreActivity core = firstRun();
        openDrawerItem(core, R.id.menu_agenda);
        View detail = tapDate(shown(core), R.id.agenda_fragment_container, 3).getView();
        assertEquals(title(3), text(detail, R.id.title_agenda));
        assertEquals("No agenda for this day", text(detail, R.id.subtitle_agenda));
        assertEquals(View.GONE, detail.findViewById(R.id.agenda_detail_list).getVisibility());
    }

    @Test
    public void childWithoutAStoredRowGetsACalendarWithNoMarks() throws Exception {
        CoreActivity core = firstRun();
        // This student number replaces the chosen child in the session before the screen opens.
        // The calendar must then end up with an empty background map instead of failing.
        new PreferenceHelper(core).saveSession("selected_child", "0000000");
        openDrawerItem(core, R.id.menu_agenda);
        CaldroidFragment cal = (CaldroidFragment) shown(core).getChildFragmentManager().findFragmentById(R.id.agenda_fragment_container);
        assertTrue(cal.getBackgroundForDateTimeMap().isEmpty());
    }
}
