/*
 * Drives the child chooser from the drawer. Tapping another row and pressing Save must switch the
 * session, the drawer header and the stored rows to that child, then return to Today. Pressing
 * Save with no tap keeps the first child.
 */
package com.soldero.sdk9bpkpenabur;

import static org.junit.Assert.assertEquals;

import com.soldero.sdk9bpkpenabur.helper.DbHelper;
import com.soldero.sdk9bpkpenabur.helper.PreferenceHelper;
import com.soldero.sdk9bpkpenabur.layout.TodayFragment;

import org.junit.Test;

/** The drawer's "Daftar Anak": choosing which child the app shows. */
public class ChildrenTest extends AppTestBase {

    @Test
    public void choosingTheOtherChildSynchronisesAndShowsIt() throws Exception {
        CoreActivity core = firstRun();
        openDrawerItem(core, R.id.menu_daftar_anak);
        chooseAndSave(core, 1);
        // The header updates after the switch completes in the background, so the test polls it
        // with waitUntil instead of reading it at once.
        waitUntil("Budi in the header", () -> "Budi Wijaya".equals(header(core, R.id.username)));
        assertEquals("Grade: 5B", header(core, R.id.grade));
        assertEquals(BUDI, new PreferenceHelper(core).getSession("selected_child"));
        DbHelper db = new DbHelper(core);
        // After the switch, Budi's absence on day -5 and his class schedule for 5B on Monday must
        // both be in the local database.
        assertEquals(1, db.getAbsent(BUDI, day(-5), day(-5)).getCount()); // abs-3, held before the login
        assertEquals(2, db.getSchedule("5", "B", "Monday").getCount());
        waitUntil("Today", () -> shown(core) instanceof TodayFragment);
    }

    @Test
    public void saveWithoutATapKeepsTheCurrentChild() throws Exception {
        CoreActivity core = firstRun();
        openDrawerItem(core, R.id.menu_daftar_anak);
        core.findViewById(R.id.bttn_save).performClick();
        waitUntil("Today", () -> shown(core) instanceof TodayFragment);
        assertEquals(ANNA, new PreferenceHelper(core).getSession("selected_child"));
        assertEquals("Anna Wijaya", header(core, R.id.username));
    }
}
