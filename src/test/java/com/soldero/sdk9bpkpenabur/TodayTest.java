/*
 * Checks the today screen against backend rows changed before the app's first run. Each test edits
 * the agenda, events or class_event tables through SchoolBackend, starts the app with firstRun()
 * and reads the shown fragment's view. The three notes are compared as texts, and events()
 * flattens the event pane into headings and sorted row lists, so one assertEquals checks both
 * which days appear and their order.
 */
package com.soldero.sdk9bpkpenabur;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import backend.SchoolBackend;

public class TodayTest extends AppTestBase {

    @Test
    public void showsTheDateHomeworkAssignmentAndTheWeeksEventsUnderTheirDates() throws Exception {
        // Only the first agenda row gets a preparelist; the homework text expected below is the
        // one that row already carries.
        SchoolBackend.data().getJSONArray("agenda").getJSONObject(0).put("preparelist", "Bring crayons");
        SchoolBackend.addRow("events", event("evt-t", "today", "Flag ceremony"));
        // Eight days ahead falls outside the listed days: the expected list stops at heading(7).
        SchoolBackend.addRow("events", event("evt-8", "today+8", "Too late"));
        // Grade and subgrade must match the student's, because the backend sends class_event rows
        // only for that grade and subgrade.
        SchoolBackend.addRow("class_event", event("cev-t", "today+2", "Spelling bee").put("grade", 3).put("subgrade", "A").put("status", "active"));
        View v = shown(firstRun()).getView();
        assertEquals(heading(0), text(v, R.id.today_date));
        assertEquals("Workbook page 12", text(v, R.id.today_note_homework));
        assertEquals("Bring crayons", text(v, R.id.today_note_assignment));
        assertEquals("", text(v, R.id.today_note_event));
        // Today's rows come first with no heading, and only days with entries get a heading; day 2
        // mixes class_event and events rows, sorted by time.
        assertEquals(Arrays.asList("[07:00 Flag ceremony]", heading(1), "[09:00 Museum visit]",
                heading(2), "[07:00 Spelling bee, 08:00 Parents meeting]", heading(7), "[07:00 Sports day]"), events(v));
    }

    @Test
    public void dayWithoutAgendaOrEventsShowsTheNoNotes() throws Exception {
        for (String t : new String[]{"agenda", "events", "class_event"}) SchoolBackend.data().put(t, new JSONArray());
        View v = shown(firstRun()).getView();
        assertEquals("No homework for today", text(v, R.id.today_note_homework));
        assertEquals("No assignment for today", text(v, R.id.today_note_assignment));
        assertEquals("No events for today", text(v, R.id.today_note_event));
        assertEquals(0, ((ViewGroup) v.findViewById(R.id.today_event_content)).getChildCount());
    }

    @Test
    public void nullOrEmptyAgendaTextsCountAsNone() throws Exception {
        // The literal text "null" and the empty string are both expected to give the no-homework
        // and no-assignment notes.
        SchoolBackend.data().getJSONArray("agenda").getJSONObject(0).put("homework", "null").put("preparelist", "");
        View v = shown(firstRun()).getView();
        assertEquals("No homework for today", text(v, R.id.today_note_homework));
        assertEquals("No assignment for today", text(v, R.id.today_note_assignment));
    }

    /**
     * Every row built here is at 07:00, so it sorts ahead of later rows on the same day; date may
     * use the backend's today+N form, which addRow resolves.
     */
    private static JSONObject event(String uid, String date, String title) throws Exception {
        return new JSONObject().put("uid", uid).put("date", date).put("time", "07:00").put("title", title)
                .put("type", "info").put("detail", "-").put("notes", "-");
    }

    private static String heading(int days) {
        return new SimpleDateFormat("EEEE, dd MMMM yyyy").format(date(days));
    }

    /** The event pane top down: date headings, and each list's rows (sorted, as one date's order is not set). */
    private static List<String> events(View v) {
        ViewGroup content = (ViewGroup) v.findViewById(R.id.today_event_content);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < content.getChildCount(); i++) {
            View c = content.getChildAt(i);
            // A ListView becomes one bracketed string from List.toString, such as "[07:00 Flag
            // ceremony]"; any other child is cast to a TextView heading.
            if (c instanceof ListView) {
                List<String> rows = rows((ListView) c);
                Collections.sort(rows);
                out.add(rows.toString());
            } else {
                out.add(((TextView) c).getText().toString());
            }
        }
        return out;
    }
}
