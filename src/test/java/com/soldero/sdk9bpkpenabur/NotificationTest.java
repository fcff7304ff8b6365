/*
 * Fills the local notification table directly through DbHelper: one row marked read and two
 * unread. It then starts the app and checks the toolbar badge, the notification list, and how
 * tapping an unread row marks it read and lowers the badge.
 */
package com.soldero.sdk9bpkpenabur;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.soldero.sdk9bpkpenabur.helper.DbHelper;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class NotificationTest extends AppTestBase {

    @Test
    public void tappingAnUnreadOneMarksItReadAndLowersTheBadge() throws Exception {
        DbHelper db = new DbHelper(RuntimeEnvironment.getApplication());
        // Same timestamp text for all rows, so list order follows insertion order rather than
        // time.
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        // saveNotification returns the new row's id as a long, cast to int for updateNotification;
        // the "1" marks that row as read.
        db.updateNotification("1", (int) db.saveNotification("Read before", now));
        db.saveNotification("Bring a coat", now);
        db.saveNotification("Museum visit tomorrow", now);
        CoreActivity core = firstRun();
        // Three rows saved with one marked read gives a badge of 2.
        assertEquals("2", badge(core));

        notificationItem(core).performClick();
        waitUntil("idle", () -> true);
        ListView list = (ListView) core.findViewById(R.id.notification_listview);
        // Only the two unread rows are listed, not the one read earlier.
        assertEquals(2, list.getAdapter().getCount());
        // The row saved last comes first, so the list is newest first.
        assertEquals("Museum visit tomorrow", text(list.getChildAt(0), R.id.notification_detail_txt));

        View row = list.getChildAt(0);
        list.performItemClick(row, 0, list.getItemIdAtPosition(0));
        ImageView icon = (ImageView) row.findViewById(R.id.notification_icon);
        // The icon is checked by the drawable resource it was created from; the done icon marks
        // the row as read.
        assertEquals(R.drawable.ic_done_black_24dp, shadowOf(icon.getDrawable()).getCreatedFromResId());
        assertEquals("1", badge(core));
        // Badge and database agree: 2 − 1 = 1 unread.
        assertEquals(1, db.getUnreadNotification());
    }
}
