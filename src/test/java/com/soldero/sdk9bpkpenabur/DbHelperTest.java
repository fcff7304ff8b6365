/*
 * Tests DbHelper directly on a Robolectric application context, without the app's screens or the
 * backend. Each test writes rows built by row(), which carries every field any table reads, then
 * checks counts and columns through DbHelper's query methods or a raw query. SERVER_NAMES and
 * TABLES are paired by index, so the nth server name must map to the nth local table.
 */
package com.soldero.sdk9bpkpenabur;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;

import com.soldero.sdk9bpkpenabur.helper.DbHelper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DbHelperTest {
    private static final String[] SERVER_NAMES = {"absent", "agenda", "events", "class_event", "kid",
            "news", "schedule", "score", "year_calendar", "lessons"};
    private static final String[] TABLES = {"absent_tbl", "agenda_tbl", "events_tbl", "class_events_tbl",
            "kids_tbl", "news_tbl", "lessons_schedule_tbl", "lessons_score_tbl", "calendar_tbl", "lessons_list_tbl"};

    /**
     * The tests count rows from zero, so each one relies on starting with empty tables.
     */
    private final DbHelper db = new DbHelper(RuntimeEnvironment.getApplication());

    /** A row holding every field any table reads, so it fits each table. */
    private static JSONObject row(String uid, String date) throws Exception {
        JSONObject r = new JSONObject().put("uid", uid).put("date", date).put("grade", "3").put("subgrade", "A")
                .put("nomorinduk", "2024031").put("noinduk", "2024031").put("accountid", "101")
                .put("semester", "1").put("year", "2025").put("kkm", "70").put("score", "80").put("day", "Monday");
        String[] texts = {"type", "notes", "starttime", "endtime", "uniformtype", "activitytype", "activityplan",
                "activitypass", "booktobring", "othertobring", "preparelist", "homework", "time", "title", "detail",
                "status", "description", "lesson", "namaanak", "gender", "pict", "timestart", "timeend",
                "pelajaran", "event"};
        // Each text field gets its own name plus the uid, so title for uid n1 becomes title-n1 and
        // a value read back shows which row it came from.
        for (String t : texts) r.put(t, t + "-" + uid);
        return r;
    }

    private static String column(Cursor c, String name) {
        // Reads the first row only; callers pass cursors whose wanted row comes first.
        c.moveToFirst();
        return c.getString(c.getColumnIndex(name));
    }

    @Test
    public void synchDataAddsOrOverwritesByUidUpdatesOnlyStoredRowsAndDeletesByUidAlone() throws Exception {
        db.synchData("news_tbl", row("n1", "2025-03-05"), "add");
        // Adding the same uid a second time keeps one row, and the second add's values win.
        db.synchData("news_tbl", row("n1", "2025-03-05").put("title", "changed"), "add");
        assertEquals(1, db.getTotalDataOnTable("news_tbl"));
        assertEquals("changed", column(db.getNews("2025-03-05", "2025-03-05"), "title"));

        // update returns the number of rows changed: 0 for a uid that is not stored, so update
        // never inserts.
        assertEquals(0, db.synchData("news_tbl", row("n2", "2025-03-05"), "update"));
        assertEquals(1, db.synchData("news_tbl", row("n1", "2025-03-05").put("title", "again"), "update"));
        assertEquals(1, db.getTotalDataOnTable("news_tbl"));
        assertEquals("again", column(db.getNews("2025-03-05", "2025-03-05"), "title"));

        // A delete needs only the uid; no other field is given.
        assertEquals(1, db.synchData("news_tbl", new JSONObject().put("uid", "n1"), "delete"));
        assertEquals(0, db.getTotalDataOnTable("news_tbl"));
    }

    @Test
    public void regularUpdateStoresEachServerTableInItsOwnTableWithTheGivenType() throws Exception {
        JSONArray change = new JSONArray();
        for (String name : SERVER_NAMES) {
            change.put(new JSONObject().put("type", "add").put("table_name", name).put("data", row(name, "2025-03-05")));
        }
        db.regularUpdate(new JSONObject().put("change", change));
        for (int i = 0; i < TABLES.length; i++) {
            // Each server name was used as its row's uid, so this query finds the row in the table
            // where it should have landed.
            Cursor c = db.getReadableDatabase().query(TABLES[i], null, "uid=?", new String[]{SERVER_NAMES[i]}, null, null, null);
            assertEquals(TABLES[i], 1, c.getCount());
        }

        // A delete change names the server table "kid" and carries only the uid.
        JSONObject delete = new JSONObject().put("type", "delete").put("table_name", "kid")
                .put("data", new JSONObject().put("uid", "kid"));
        db.regularUpdate(new JSONObject().put("change", new JSONArray().put(delete)));
        assertEquals(0, db.getTotalDataOnTable("kids_tbl"));
    }

    @Test
    public void firsttimeDataFillsEverySectionAndARepeatAddsNoRows() throws Exception {
        String[] sections = {"absent", "agenda", "events", "class_event", "news", "schedule", "lessons", "score", "year_calendar"};
        JSONObject data = new JSONObject();
        for (String s : sections) data.put(s, new JSONArray().put(row(s, "2025-03-05")));
        db.firsttimeData(data);
        // The same data is loaded twice, yet each table must still hold one row.
        db.firsttimeData(data);
        for (int i = 0; i < TABLES.length; i++) {
            // kids_tbl stays empty because the data has no kid section.
            assertEquals(TABLES[i], TABLES[i].equals("kids_tbl") ? 0 : 1, db.getTotalDataOnTable(TABLES[i]));
        }
    }

    @Test
    public void absentRangeIncludesBothEndsAndNormalisedDatesOfThatChildOnly() throws Exception {
        db.synchData("absent_tbl", row("a1", "2025-03-01"), "add");
        // a2's date lacks leading zeros yet still counts as in range. a4 lies a day past the end
        // and a5 belongs to the other child, which leaves a1, a2 and a3.
        db.synchData("absent_tbl", row("a2", "2025-3-5"), "add");
        db.synchData("absent_tbl", row("a3", "2025-03-10"), "add");
        db.synchData("absent_tbl", row("a4", "2025-03-11"), "add");
        db.synchData("absent_tbl", row("a5", "2025-03-05").put("nomorinduk", "2022017"), "add");

        assertEquals(3, db.getAbsent("2024031", "2025-03-01", "2025-03-10").getCount());
    }

    @Test
    public void todayEventsJoinTheClassAndSchoolEventsByDateAndClassEventsKeepToTheClass() throws Exception {
        db.synchData("events_tbl", row("e1", "2025-03-04"), "add");
        db.synchData("events_tbl", row("e2", "2025-03-20"), "add");
        db.synchData("class_events_tbl", row("c1", "2025-03-06"), "add");
        db.synchData("class_events_tbl", row("c2", "2025-03-02"), "add");
        db.synchData("class_events_tbl", row("c3", "2025-03-03").put("subgrade", "B"), "add");
        db.synchData("class_events_tbl", row("c4", "2025-03-03").put("grade", "5"), "add");

        // e2 falls outside the range, and c3 and c4 belong to another class. The rest come out
        // ordered by date across both tables: c2, e1, c1.
        Cursor today = db.getTodayEvents("2025-03-01", "2025-03-07", "3", "A");
        StringBuilder titles = new StringBuilder();
        while (today.moveToNext()) titles.append(today.getString(2)).append(' ');
        assertEquals("title-c2 title-e1 title-c1 ", titles.toString());

        // Only c1 and c2 match class 3 A within the range.
        assertEquals(2, db.getClassEvents("2025-03-01", "2025-03-07", "3", "A").getCount());
    }

    @Test
    public void notificationsStayUnreadUntilMarkedAndTheNewestComesFirst() throws Exception {
        db.saveNotification("first", "2025-03-04");
        db.saveNotification("second", "2025-03-05");
        Cursor unread = db.getNotification();
        assertEquals(2, db.getUnreadNotification());
        // The newest notification comes first, so the first row's body is "second".
        assertEquals("second", column(unread, "body"));

        // The last row is the oldest notification, "first".
        unread.moveToLast();
        int firstId = unread.getInt(unread.getColumnIndex("_id"));
        assertEquals(1, db.updateNotification("1", firstId));
        // An id that no row has changes nothing and returns 0.
        assertEquals(0, db.updateNotification("1", firstId + 100));
        assertEquals(1, db.getUnreadNotification());
        // With one notification marked, getNotification lists only the one still unread.
        assertEquals(1, db.getNotification().getCount());
    }
}
