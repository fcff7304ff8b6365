/*
 * Checks the step after login where a child is chosen. Saving fetches that child's first-time data
 * into the local tables and opens CoreActivity on Today. Saving with no choice sends no request. A
 * failed fetch shows SetupFailFragment, whose button tries again.
 */
package com.soldero.sdk9bpkpenabur;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import com.soldero.sdk9bpkpenabur.helper.DbHelper;
import com.soldero.sdk9bpkpenabur.helper.PreferenceHelper;
import com.soldero.sdk9bpkpenabur.layout.SetupFailFragment;
import com.soldero.sdk9bpkpenabur.layout.TodayFragment;

import org.json.JSONObject;
import org.junit.Test;

import backend.SchoolBackend;

public class FirstRunTest extends AppTestBase {

    @Test
    public void choosingAChildStoresItsFirstTimeDataAndOpensToday() throws Exception {
        CoreActivity core = firstRun();
        assertEquals(TodayFragment.class, shown(core).getClass());
        assertEquals(ANNA, new PreferenceHelper(core).getSession("selected_child"));
        DbHelper db = new DbHelper(core);
        // These are the counts of rows the backend ships for the chosen child: ten schedule rows
        // and two absences.
        assertEquals(10, db.getTotalDataOnTable("lessons_schedule_tbl"));
        assertEquals(2, db.getTotalDataOnTable("absent_tbl"));
    }

    @Test
    public void saveWithNoChildChosenShowsTheListAgain() throws Exception {
        MainActivity main = loggedIn();
        main.findViewById(R.id.bttn_save).performClick();
        waitUntil("idle", () -> true);
        assertNotNull(main.findViewById(R.id.kid_list));
        // SchoolBackend records each request path; the first-time request must not be among them.
        assertFalse(SchoolBackend.requests().contains("getFirstTime.php"));
    }

    @Test
    public void failedFirstTimeRequestShowsSetupFailAndItsButtonTriesAgain() throws Exception {
        MainActivity main = loggedIn();
        JSONObject data = SchoolBackend.data();
        // Removing students from the live data makes the first-time request fail. The same object
        // is put back before the retry.
        Object students = data.remove("students");
        chooseAndSave(main, 0);
        waitUntil("the setup failure screen", () -> main.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_container) instanceof SetupFailFragment);

        data.put("students", students);
        main.findViewById(R.id.bttn_fail_setup).performClick();
        CoreActivity core = coreStartedBy(main);
        assertEquals(10, new DbHelper(core).getTotalDataOnTable("lessons_schedule_tbl"));
    }
}
