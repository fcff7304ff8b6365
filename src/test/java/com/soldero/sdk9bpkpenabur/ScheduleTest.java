/*
 * Opens the class schedule from the drawer and checks that there are five weekday tabs. Tapping a
 * tab moves the pager to that day and lists the day's lessons sorted by start time.
 */
package com.soldero.sdk9bpkpenabur;

import static org.junit.Assert.assertEquals;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;

import backend.SchoolBackend;

public class ScheduleTest extends AppTestBase {

    @Test
    public void dayTabListsThatDaysLessonsInTimeOrder() throws Exception {
        // Friday 07:00–07:30 starts earlier than the seeded Friday lessons, so it must sort to the
        // top even though it was added last.
        SchoolBackend.addRow("schedule", new JSONObject().put("uid", "sch-3A-42").put("day", "Friday").put("grade", 3)
                .put("subgrade", "A").put("lesson", "Art").put("timestart", "07:00").put("timeend", "07:30"));
        CoreActivity core = firstRun();
        openDrawerItem(core, R.id.menu_jadwal_kelas);
        TabLayout tabs = (TabLayout) core.findViewById(R.id.tabs_class_schedule);
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) labels.add(tabs.getTabAt(i).getText().toString());
        assertEquals(Arrays.asList("Mon", "Tue", "Wed", "Thu", "Fri"), labels);

        ((ViewGroup) tabs.getChildAt(0)).getChildAt(4).performClick();
        // The tab views sit inside the TabLayout's first child; clicking the fifth one selects
        // Friday.
        waitUntil("idle", () -> true);
        ViewPager pager = (ViewPager) core.findViewById(R.id.viewpager_class_schedule);
        // Pager pages follow tab order, so Friday is page index 4.
        assertEquals(4, pager.getCurrentItem());
        // instantiateItem returns the fragment the adapter already holds for page 4, with its view
        // built.
        Fragment friday = (Fragment) pager.getAdapter().instantiateItem(pager, 4);
        ListView list = (ListView) friday.getView().findViewById(R.id.class_schedule_listview);
        // Each row joins start, end and lesson text with spaces; Art added last is listed first
        // because the list sorts by start time.
        assertEquals(Arrays.asList("07:00 07:30 Art", "07:30 09:00 Bahasa Indonesia", "09:30 11:00 Science"),
                rows(list, R.id.schedule_time_start_txt, R.id.schedule_time_finish_txt, R.id.schedule_lesson_txt));
    }
}
