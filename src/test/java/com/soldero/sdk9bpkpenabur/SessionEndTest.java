/*
 * Checks the drawer's Logout and Exit items and the Back key on a drawer screen. Logout clears the
 * saved session and leads to the login form. Exit finishes CoreActivity, and the MainActivity it
 * starts finishes itself before showing anything. Back returns to Today.
 */
package com.soldero.sdk9bpkpenabur;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.soldero.sdk9bpkpenabur.helper.PreferenceHelper;
import com.soldero.sdk9bpkpenabur.layout.TodayFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The drawer's Logout and Exit. */
public class SessionEndTest extends AppTestBase {

    @Test
    public void logoutClearsTheSessionAndShowsTheLoginForm() throws Exception {
        CoreActivity core = firstRun();
        openDrawerItem(core, R.id.menu_logout);
        PreferenceHelper session = new PreferenceHelper(core);
        // Both the login name and the chosen child are removed, so the next start cannot skip the
        // login form.
        assertFalse(session.checkSession("username"));
        assertFalse(session.checkSession("selected_child"));
        Intent next = shadowOf(core).getNextStartedActivity();
        // The intent Logout started is replayed in a new MainActivity, which shows the login form
        // because no session remains.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertNotNull(main.findViewById(R.id.field_username));
    }

    @Test
    public void exitFinishesTheApp() throws Exception {
        CoreActivity core = firstRun();
        openDrawerItem(core, R.id.menu_exit);
        assertTrue(core.isFinishing());
        Intent next = shadowOf(core).getNextStartedActivity();
        // a device stops an activity that finishes in onCreate before it starts
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).create().get();
        assertTrue(main.isFinishing());
        // MainActivity finishes before setting up the form, so the field is not in the layout.
        assertNull(main.findViewById(R.id.field_username));
    }

    @Test
    public void backReturnsToTheScreenBefore() throws Exception {
        CoreActivity core = firstRun();
        openDrawerItem(core, R.id.menu_agenda);
        // The drawer opened Agenda on top of Today, so Back returns to Today instead of leaving
        // the activity.
        core.onBackPressed();
        // Idling the main looper runs the pending fragment change before the assertion.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(TodayFragment.class, shown(core).getClass());
    }
}
