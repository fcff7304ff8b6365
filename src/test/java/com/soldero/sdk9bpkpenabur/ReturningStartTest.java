/*
 * Replays a later launch of MainActivity after a first run has left a session behind. With a
 * connection, the start checks basic data, fetches the change log, and applies it to the local
 * database before opening Today. Without a connection, it goes straight to Today and sends
 * nothing. When the child's grade has changed on the server, it loads the first-time data again.
 */
package com.soldero.sdk9bpkpenabur;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.soldero.sdk9bpkpenabur.helper.DbHelper;
import com.soldero.sdk9bpkpenabur.layout.TodayFragment;

import java.util.Arrays;
import java.util.stream.Collectors;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import backend.SchoolBackend;

/** A start of the app with the session that a first run left. */
public class ReturningStartTest extends AppTestBase {

    /**
     * A plain launcher start with no extras, as when the user opens the app again.
     */
    private static MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void checksBasicDataSynchronisesAndOpensToday() throws Exception {
        firstRun();
        // Reset after the first run, so the request checks below only see the returning start.
        SchoolBackend.reset();
        SchoolBackend.addRow("news", new JSONObject().put("uid", "nws-9").put("date", "today").put("type", "info")
                .put("title", "Early pick-up").put("detail", "School ends at 11:00.").put("notes", "-"));
        CoreActivity core = coreStartedBy(start());
        assertEquals(TodayFragment.class, shown(core).getClass());
        // a registered token is not sent again
        assertEquals(Arrays.asList("getBasicData.php", "getChangeLog.php"), SchoolBackend.requests().stream()
                .filter(r -> r.endsWith(".php")).collect(Collectors.toList()));
        // Three seed news rows plus the "nws-9" row added here give 4, which shows the change log
        // was applied.
        assertEquals(4, new DbHelper(core).getTotalDataOnTable("news_tbl"));
    }

    @Test
    public void withoutConnectionOpensTodayAtOnce() throws Exception {
        CoreActivity first = firstRun();
        // A null active network means the app sees no connection.
        shadowOf((ConnectivityManager) first.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        SchoolBackend.reset();
        // The redirect to CoreActivity happens during MainActivity's setup, so it is already
        // queued when start returns.
        Intent next = shadowOf(start()).getNextStartedActivity();
        assertEquals(CoreActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("today", next.getStringExtra("destination"));
        // A fixed pause gives any background request time to appear before checking that none was
        // made.
        Thread.sleep(200);
        assertTrue(SchoolBackend.requests().isEmpty());
    }

    @Test
    public void changedGradeLoadsTheFirstTimeDataAgain() throws Exception {
        firstRun();
        SchoolBackend.reset();
        JSONObject anna = SchoolBackend.data().getJSONArray("students").getJSONObject(0);
        // The copy is made through toString and parsed again, so the seed student row stays
        // unchanged; only grade and subgrade differ.
        SchoolBackend.addRow("kid", new JSONObject(anna.toString()).put("grade", 5).put("subgrade", "B"));
        CoreActivity core = coreStartedBy(start());
        assertTrue(SchoolBackend.requests().contains("getFirstTime.php"));
        // Two Monday lessons for grade 5B show that the schedule was reloaded for the new grade.
        assertEquals(2, new DbHelper(core).getSchedule("5", "B", "Monday").getCount());
        assertEquals(TodayFragment.class, shown(core).getClass());
    }
}
