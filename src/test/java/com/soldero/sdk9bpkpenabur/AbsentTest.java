package com.soldero.sdk9bpkpenabur;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.time.LocalDate;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONObject;
import org.junit.Test;

import backend.SchoolBackend;

public class AbsentTest extends AppTestBase {

    @Test
    public void showsTheTotalAndTheListOfTheSchoolYear() throws Exception {
        // the school year starts today-75 (start_day), so this absence is of the year before
        SchoolBackend.addRow("absent", new JSONObject().put("uid", "abs-4").put("date", "today-80").put("type", "sick")
                .put("notes", "Cold").put("nomorinduk", ANNA).put("grade", 2).put("subgrade", "A"));
        CoreActivity core = firstRun();
        openDrawerItem(core, R.id.menu_absent);
        View screen = shown(core).getView();
        assertEquals("Total absent : 2 days", ((TextView) screen.findViewById(R.id.absent_note)).getText().toString());
        ListView list = (ListView) screen.findViewById(R.id.absent_listview);
        Set<String> rows = new HashSet<>();
        for (int i = 0; i < list.getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            rows.add(((TextView) row.findViewById(R.id.absent_date_txt)).getText() + " "
                    + ((TextView) row.findViewById(R.id.absent_type_txt)).getText() + " "
                    + ((TextView) row.findViewById(R.id.absent_detail_txt)).getText());
        }
        LocalDate today = LocalDate.now();
        assertEquals(new HashSet<>(Arrays.asList(today.minusDays(3) + " SICK Fever", today.minusDays(12) + " PERMIT Family event")),
                rows);
    }
}
