/*
 * Sends Firebase messages and token refreshes straight into the app's services and checks their
 * effects. Incoming messages become unread rows in DbHelper, raise CoreActivity's badge and are
 * posted as system notifications. A refreshed token is saved in preferences marked unregistered,
 * and the next CoreActivity start sends it to the backend. MainActivity also stores a message
 * passed to it as an intent extra. The helpers share one order: push delivers through a newly
 * created service, and unread reads the stored bodies back for comparison.
 */
package com.soldero.sdk9bpkpenabur;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;
import com.soldero.sdk9bpkpenabur.helper.DbHelper;
import com.soldero.sdk9bpkpenabur.helper.PreferenceHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import backend.SchoolBackend;

/** Messages and tokens from Firebase Cloud Messaging. */
public class PushTest extends AppTestBase {

    /** Hands a message to the app's messaging service as Firebase does. */
    private static void push(String body) throws Exception {
        // A new service instance per message, created through Robolectric so its onCreate has run
        // first.
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get()
                .onMessageReceived(new RemoteMessage("school", new HashMap<>(), body));
        waitUntil("idle", () -> true);
    }

    /** The bodies of the stored unread notifications, newest first. */
    private static List<String> unread() {
        List<String> bodies = new ArrayList<>();
        // getNotification's cursor sets the order the tests compare against.
        Cursor c = new DbHelper(RuntimeEnvironment.getApplication()).getNotification();
        while (c.moveToNext()) bodies.add(c.getString(c.getColumnIndex("body")));
        return bodies;
    }

    /** As firstRun(), but MainActivity is paused when CoreActivity comes to the front, as on a device. */
    private static CoreActivity firstRunMainStopped() throws Exception {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        logIn(main.get(), "parent", "secret");
        // The children's list appears only after the login answer is handled, so the wait keeps
        // chooseAndSave from running too early.
        waitUntil("the children's list", () -> main.get().findViewById(R.id.kid_list) != null);
        chooseAndSave(main.get(), 0);
        CoreActivity core = coreStartedBy(main.get());
        // Stopping MainActivity after CoreActivity starts leaves only CoreActivity in front when a
        // message arrives.
        main.pause().stop();
        return core;
    }

    @Test
    public void messageWhileCoreActivityIsInFrontIsStoredRaisesTheBadgeAndIsPosted() throws Exception {
        CoreActivity core = firstRunMainStopped();
        push("Bring a coat");
        assertEquals(List.of("Bring a coat"), unread());
        // The badge rises from nothing to 1 for the single message pushed.
        assertEquals("1", badge(core));
        NotificationManager nm = (NotificationManager) core.getSystemService(Context.NOTIFICATION_SERVICE);
        // One message gives one posted notification, so index 0 is that one.
        Notification posted = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("Bring a coat", posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void mainActivityStoresAMessageExtraAndAMessageWhileInFront() throws Exception {
        // Builds the intent a tapped notification would carry, with the text under the "message"
        // extra.
        Intent tapped = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("message", "Museum visit");
        Robolectric.buildActivity(MainActivity.class, tapped).setup();
        push("Bring a coat");
        // The pushed message was stored after the extra, so newest first puts "Bring a coat" ahead
        // of "Museum visit".
        assertEquals(List.of("Bring a coat", "Museum visit"), unread());
    }

    @Test
    public void refreshedTokenIsKeptAndRegisteredOnTheNextStart() throws Exception {
        firstRun();
        Robolectric.buildService(MyFirebaseInstanceIDService.class).create().get().onTokenRefresh();
        String token = FirebaseInstanceId.getInstance().getToken();
        PreferenceHelper session = new PreferenceHelper(RuntimeEnvironment.getApplication());
        assertEquals(token, session.getSession("firebase_id"));
        // "false" means the refreshed token is stored but has not yet been sent to the backend.
        assertEquals("false", session.getSession("is_register"));

        coreStartedBy(Robolectric.buildActivity(MainActivity.class).setup().get());
        // The backend keeps the registered token in its "tokens" object under the key "101".
        assertEquals(token, SchoolBackend.data().getJSONObject("tokens").getString("101"));
        assertEquals("true", session.getSession("is_register"));
    }

    @Test
    public void dataOnlyMessageIsStoredWithItsBody() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get()
                .onMessageReceived(new RemoteMessage("school", Map.of("message", "Bring a coat"), null));
        waitUntil("idle", () -> true);
        assertEquals(List.of("Bring a coat"), unread());
    }

    @Test
    public void destroyedCoreActivityNoLongerStoresMessages() throws Exception {
        CoreActivity core = firstRunMainStopped();
        // A second CoreActivity from the same intent is started and destroyed, while the first one
        // stays in front.
        Robolectric.buildActivity(CoreActivity.class, core.getIntent()).setup().pause().stop().destroy();
        push("Bring a coat");
        // Exactly one stored row: the destroyed activity adds no second copy of the message.
        assertEquals(List.of("Bring a coat"), unread());
    }
}
