/*
 * Triggers the toolbar's Synch item after a first run and waits for the toast that reports the
 * result. Changes made in the backend (an added news row, a deleted absence row) reach the local
 * tables. A refused synchronisation leaves them unchanged, and a non-JSON answer shows the server
 * error.
 */
package com.soldero.sdk9bpkpenabur;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.soldero.sdk9bpkpenabur.helper.DbHelper;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import backend.SchoolBackend;

/** The toolbar's Synch item. */
public class SynchTest extends AppTestBase {

    private static void synch(CoreActivity core, String toast) throws Exception {
        // The count before the click lets the wait ignore toasts shown earlier in the test.
        int shown = ShadowToast.shownToastCount();
        shadowOf(core).clickMenuItem(R.id.stuSynch);
        waitUntil(toast, () -> ShadowToast.shownToastCount() > shown);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void changesSinceTheLastSynchronisationReachTheDatabase() throws Exception {
        CoreActivity core = firstRun();
        SchoolBackend.addRow("news", new JSONObject().put("uid", "nws-9").put("date", "today").put("type", "info")
                .put("title", "Early pick-up").put("detail", "School ends at 11:00.").put("notes", "-"));
        // The seed has two absence rows, so this deletion should leave one locally.
        SchoolBackend.deleteRow("absent", "abs-1");
        synch(core, "Data synchronize process is success");
        DbHelper db = new DbHelper(core);
        // Three seed news rows plus "nws-9" give 4.
        assertEquals(4, db.getTotalDataOnTable("news_tbl"));
        assertEquals(1, db.getTotalDataOnTable("absent_tbl"));
    }

    @Test
    public void refusedSynchronisationShowsTheFailure() throws Exception {
        CoreActivity core = firstRun();
        // Removing the first student makes the backend refuse the synchronisation for that child.
        SchoolBackend.data().getJSONArray("students").remove(0);
        synch(core, "Data synchronize process is fail");
        // After the refusal both seed absence rows remain, so nothing was applied.
        assertEquals(2, new DbHelper(core).getTotalDataOnTable("absent_tbl"));
    }

    @Test
    public void answerThatIsNotJsonShowsTheServerError() throws Exception {
        CoreActivity core = firstRun();
        // The callback is called directly under the "synch" tag, which tests the parse-failure
        // path without the network.
        core.processFinish("<html>Service Unavailable</html>", "synch");
        assertEquals("There's some error on contacting server, please try again later.", ShadowToast.getTextOfLatestToast());
    }
}
