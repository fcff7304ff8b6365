package com.soldero.sdk9bpkpenabur;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.soldero.sdk9bpkpenabur.helper.DbHelper;
import com.soldero.sdk9bpkpenabur.helper.PreferenceHelper;
import com.soldero.sdk9bpkpenabur.layout.TodayFragment;

import org.json.JSONObject;
import org.junit.Test;

import backend.SchoolBackend;

/** The drawer's "Daftar Anak": choosing which child the app shows. */
public class ChildrenTest extends AppTestBase {

    @Test
    public void choosingTheOtherChildSynchronisesAndShowsIt() throws Exception {
        CoreActivity core = firstRun();
        DbHelper db = new DbHelper(core);
        String stampBefore = db.getKidLastUpdate(BUDI);
        SchoolBackend.addRow("absent", new JSONObject().put("uid", "abs-9").put("date", "today").put("type", "sick")
                .put("notes", "Cough").put("nomorinduk", BUDI).put("grade", 5).put("subgrade", "B"));
        openDrawerItem(core, R.id.menu_daftar_anak);
        chooseAndSave(core, 1);
        waitUntil("Budi in the header", () -> "Budi Wijaya".equals(header(core, R.id.username)));
        assertEquals("Grade: 5B", header(core, R.id.grade));
        assertEquals(BUDI, new PreferenceHelper(core).getSession("selected_child"));
        assertEquals(3, db.getTotalDataOnTable("absent_tbl"));
        assertNotEquals(stampBefore, db.getKidLastUpdate(BUDI));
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
