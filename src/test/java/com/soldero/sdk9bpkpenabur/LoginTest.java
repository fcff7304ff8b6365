/*
 * Exercises MainActivity's login form: local validation of the username, rejection by the backend,
 * a successful login that lists the account's children, a non-JSON answer, and Back on the form.
 */
package com.soldero.sdk9bpkpenabur;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import backend.SchoolBackend;

public class LoginTest extends AppTestBase {

    @Test
    public void tooShortUsernameShowsFieldErrorAndSendsNothing() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // "ab" fails the form's own length check, so the request should never be sent.
        logIn(main, "ab", "secret");
        // An unsent request cannot be waited for, so a fixed pause gives any stray request time to
        // show up before the assertion.
        Thread.sleep(200);
        waitUntil("idle", () -> true);
        assertNotNull(((EditText) main.findViewById(R.id.field_username)).getError());
        assertTrue(SchoolBackend.requests().isEmpty());
    }

    @Test
    public void wrongPasswordShowsStandInMessageAndStaysOnForm() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        logIn(main, "parent", "wrong");
        // The toast is the first visible sign that the login answer has arrived, so the test waits
        // for it instead of sleeping.
        waitUntil("the login answer", () -> ShadowToast.getLatestToast() != null);
        assertTrue(SchoolBackend.requests().contains("login.php"));
        assertEquals("Unknown username or wrong password", ShadowToast.getTextOfLatestToast());
        assertNotNull(main.findViewById(R.id.field_username));
        // With no children's list in the layout, the activity is still on the login form.
        assertNull(main.findViewById(R.id.kid_list));
    }

    @Test
    public void rightPasswordListsTheAccountsChildren() throws Exception {
        MainActivity main = loggedIn();
        ListView kids = (ListView) main.findViewById(R.id.kid_list);
        // The seed account "parent" has two children, so the adapter holds two rows.
        assertEquals(2, kids.getAdapter().getCount());
    }

    @Test
    public void answerThatIsNotJsonShowsTheServerErrorAndStaysOnForm() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Calls the response callback directly with HTML under the "login" tag, which tests
        // parsing without a network round trip.
        main.processFinish("<html>Service Unavailable</html>", "login");
        assertEquals("There's some error on contacting server, please try again later.", ShadowToast.getTextOfLatestToast());
        assertNotNull(main.findViewById(R.id.field_username));
    }

    @Test
    public void backOnTheFormFinishesTheAppAndItStops() throws Exception {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().onBackPressed();
        // The lifecycle is driven down after Back so the test can check that the activity really
        // finishes.
        main.pause().stop().destroy();
        assertTrue(main.get().isFinishing());
    }
}
