/*
 * Checks the absence screen reached from the drawer. After the first run, the screen shows a day
 * total and a list limited to the current school year. The list is built again when the screen
 * returns from the back stack.
 */
package com.soldero.sdk9bpkpenabur;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

import java.util.Arrays;
import java.util.HashSet;

import org.json.JSONObject;
import org.junit.Test;

import backend.SchoolBackend;

public class AbsentTest extends AppTestBase {

    @Test
    public void showsTheTotalAndTheListOfTheSchoolYear() throws Exception {
        // the school year starts today-75 (start_day), so this absence is of the year before
        SchoolBackend.addRow("absent", new JSONObject().put("uid", "abs-4").put("date", "today-80").put("type", "sick")
                .put("notes", "Cold").put("nomorinduk", ANNA).put("grade", 2).put("subgrade", "A"));
        // The row is added before firstRun, so the backend already holds it when the app logs in
        // and fetches the child's data.
        CoreActivity core = firstRun();
        openDrawerItem(core, R.id.menu_absent);
        View screen = shown(core).getView();
        // The total is two days, not three: the added row falls before the year's start, so it is
        // left out of both the total and the list.
        assertEquals("Total absent : 2 days", text(screen, R.id.absent_note));
        ListView list = (ListView) screen.findViewById(R.id.absent_listview);
        // Both sides are compared as sets, so the order in which the list draws its rows does not
        // matter.
        assertEquals(new HashSet<>(Arrays.asList(day(-3) + " SICK Fever", day(-12) + " PERMIT Family event")),
                new HashSet<>(rows(list, R.id.absent_date_txt, R.id.absent_type_txt, R.id.absent_detail_txt)));
    }

    @Test
    public void listIsShownAgainWhenTheScreenComesBack() throws Exception {
        CoreActivity core = firstRun();
        openDrawerItem(core, R.id.menu_absent);
        openDrawerItem(core, R.id.menu_news);
        // Popping the back stack leaves news and returns to the absence screen, whose view is then
        // created again.
        core.getSupportFragmentManager().popBackStackImmediate();
        ListView list = (ListView) shown(core).getView().findViewById(R.id.absent_listview);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(2, list.getAdapter().getCount());
    }
}
