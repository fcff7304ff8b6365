package com.soldero.sdk9bpkpenabur;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.roomorama.caldroid.CaldroidFragment;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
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
        for (DateTime d : cal.getBackgroundForDateTimeMap().keySet()) marked.add(d.format("YYYY-MM-DD"));
        assertEquals(new TreeSet<>(Arrays.asList(day(0), day(1))), marked);

        View detail = tapDate(screen, R.id.agenda_fragment_container, 0).getView();
        assertEquals(title(0), text(detail, R.id.title_agenda));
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

    // Helpers shared by the screen tests (TodayTest, ClassEventTest, LessonNotesTest).

    static String day(int days) {
        return LocalDate.now().plusDays(days).toString();
    }

    static Date date(int days) {
        return Date.from(LocalDate.now().plusDays(days).atStartOfDay(ZoneId.systemDefault()).toInstant());
    }

    /** A date as the calendar screens title it. */
    static String title(int days) {
        return new SimpleDateFormat("EEEE, d MMM yyyy").format(date(days));
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** The list's rows as drawn: the texts of each row, joined by spaces. */
    static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            ViewGroup row = (ViewGroup) list.getAdapter().getView(i, null, list);
            StringBuilder s = new StringBuilder();
            for (int j = 0; j < row.getChildCount(); j++) s.append(j > 0 ? " " : "").append(((TextView) row.getChildAt(j)).getText());
            rows.add(s.toString());
        }
        return rows;
    }

    /** Taps a date of the screen's calendar, as a tap on its cell does; returns the screen's newest child fragment. */
    static Fragment tapDate(Fragment screen, int calendarId, int days) {
        CaldroidFragment cal = (CaldroidFragment) screen.getChildFragmentManager().findFragmentById(calendarId);
        cal.getCaldroidListener().onSelectDate(date(days), null);
        shadowOf(Looper.getMainLooper()).idle();
        List<Fragment> all = screen.getChildFragmentManager().getFragments();
        return all.get(all.size() - 1);
    }
}
