/*
 * Checks the year calendar screen opened from the drawer. Tapping days in the Caldroid grid
 * switches between that day's entry list and a no-event note, and the number of marked dates must
 * be unchanged after leaving for the news screen and popping back.
 */
package com.soldero.sdk9bpkpenabur;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import com.roomorama.caldroid.CaldroidFragment;

import java.util.Arrays;

import org.junit.Test;

public class YearCalendarTest extends AppTestBase {

    @Test
    public void tappingADateListsItsEntriesAndADateWithoutAnyTheNote() throws Exception {
        CoreActivity core = firstRun();
        openDrawerItem(core, R.id.menu_calendar);
        Fragment screen = shown(core);
        View v = screen.getView();
        ListView list = (ListView) v.findViewById(R.id.year_event_detail_listview);

        tapDate(screen, R.id.year_event_fragment_container, 14);
        assertEquals(title(14), text(v, R.id.title_year_event));
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(Arrays.asList("Mid-term exams exam"), rows(list, R.id.year_event_title_txt, R.id.year_event_type_txt));
        assertEquals("", text(v, R.id.subtitle_year_event));

        // Day 0 has no entries, so the list is hidden and the note fills the subtitle that was
        // empty above.
        tapDate(screen, R.id.year_event_fragment_container, 0);
        assertEquals(View.GONE, list.getVisibility());
        assertEquals("No event exist for this day", text(v, R.id.subtitle_year_event));
    }

    @Test
    public void datesAreMarkedAgainWhenTheScreenComesBack() throws Exception {
        CoreActivity core = firstRun();
        openDrawerItem(core, R.id.menu_calendar);
        int marked = marks(shown(core));
        openDrawerItem(core, R.id.menu_news);
        core.getSupportFragmentManager().popBackStackImmediate();
        // Runs the main looper's pending tasks so the returning screen has finished before its
        // marks are counted.
        shadowOf(Looper.getMainLooper()).idle();
        // A positive count keeps the equality below from passing as 0 equals 0.
        assertTrue(marked > 0);
        assertEquals(marked, marks(shown(core)));
    }

    /**
     * Counts the dates that have a background set in the Caldroid fragment, which is how marked
     * dates are recognised here.
     */
    private static int marks(Fragment screen) {
        return ((CaldroidFragment) screen.getChildFragmentManager().findFragmentById(R.id.year_event_fragment_container))
                .getBackgroundForDateTimeMap().size();
    }
}
