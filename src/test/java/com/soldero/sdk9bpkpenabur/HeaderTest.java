/*
 * Drives CoreActivity in Robolectric after a first run and checks its frame: the toolbar title and
 * Synch item, each drawer entry, and the header's name and grade for the chosen child. It also
 * checks that the child's picture is downloaded into the hidden folder once, and that a later
 * start finds that file rather than asking the backend again. The second test opens each drawer
 * screen in a fresh activity, recreates it, and expects Today afterwards. The same expectation is
 * then checked for the notification screen.
 */
package com.soldero.sdk9bpkpenabur;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;

import com.soldero.sdk9bpkpenabur.helper.ImageStorage;
import com.soldero.sdk9bpkpenabur.layout.TodayFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import backend.SchoolBackend;

/** CoreActivity's frame: the toolbar, the drawer menu and its header (the chosen child's name, grade and picture). */
public class HeaderTest extends AppTestBase {

    @Test
    public void showsToolbarDrawerMenuAndTheChildAndFetchesItsPictureOnce() throws Exception {
        CoreActivity core = firstRun();
        // as the support action bar, the toolbar shows the activity's title and its options menu
        Toolbar toolbar = (Toolbar) core.findViewById(R.id.toolbar);
        // Both sides become plain strings, because getTitle may return a styled CharSequence that
        // equals no String.
        assertEquals(core.getTitle().toString(), String.valueOf(toolbar.getTitle()));
        assertNotNull(toolbar.getMenu().findItem(R.id.stuSynch));
        Menu drawer = ((NavigationView) core.findViewById(R.id.navigation_view)).getMenu();
        for (int id : new int[]{R.id.menu_today, R.id.menu_agenda, R.id.menu_daftar_anak, R.id.menu_jadwal_kelas,
                R.id.menu_class_events, R.id.menu_daftar_nilai, R.id.menu_catatan_pelajaran, R.id.menu_calendar,
                R.id.menu_events, R.id.menu_news, R.id.menu_absent, R.id.menu_logout, R.id.menu_exit, R.id.menu_gallery}) {
            assertNotNull(drawer.findItem(id));
        }
        assertEquals("Anna Wijaya", header(core, R.id.username));
        assertEquals("Grade: 3A", header(core, R.id.grade));
        String folder = core.getString(R.string.hidden_folder_name);
        // The download runs in the background, so the test polls until the file exists before it
        // counts requests.
        waitUntil("the cached picture", () -> ImageStorage.checkifImageExists("anna.png", folder));
        // Counts exact matches of the picture's path among the recorded requests; a count of 1
        // rules out both a missing download and a repeated one.
        assertEquals(1, SchoolBackend.requests().stream().filter("images/profile/anna.png"::equals).count());

        // Reset before the second start, so that the absence check below only concerns requests
        // made by that start.
        SchoolBackend.reset();
        Intent today = new Intent(core, CoreActivity.class).putExtra("destination", "today");
        Robolectric.buildActivity(CoreActivity.class, today).setup();
        // Nothing signals a request that should not happen, so a fixed pause gives any background
        // fetch time to reach the backend before the check.
        Thread.sleep(300);
        waitUntil("idle", () -> true);
        assertFalse(SchoolBackend.requests().contains("images/profile/anna.png"));
    }

    @Test
    public void everyDrawerScreenSurvivesTheActivityBeingCreatedAgain() throws Exception {
        // The first run's intent is reused, so every iteration starts CoreActivity the same way.
        Intent intent = firstRun().getIntent();
        int[] screens = {R.id.menu_today, R.id.menu_agenda, R.id.menu_daftar_anak, R.id.menu_jadwal_kelas, R.id.menu_class_events,
                R.id.menu_daftar_nilai, R.id.menu_catatan_pelajaran, R.id.menu_calendar, R.id.menu_news, R.id.menu_absent};
        for (int id : screens) {
            // A fresh activity for each screen keeps one screen's fragment back stack from
            // affecting the next.
            ActivityController<CoreActivity> core = Robolectric.buildActivity(CoreActivity.class, intent).setup();
            openDrawerItem(core.get(), id);
            core.recreate();
            // After recreation the activity shows Today again, whichever drawer screen was open
            // before.
            assertEquals(TodayFragment.class, shown(core.get()).getClass());
        }
        ActivityController<CoreActivity> core = Robolectric.buildActivity(CoreActivity.class, intent).setup();
        // The notification screen is reached through gotoNotification, not the drawer, so it gets
        // its own recreate check.
        core.get().gotoNotification();
        core.recreate();
        assertEquals(TodayFragment.class, shown(core.get()).getClass());
    }
}
