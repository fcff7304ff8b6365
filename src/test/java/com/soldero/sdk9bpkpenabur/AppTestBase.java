package com.soldero.sdk9bpkpenabur;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.roomorama.caldroid.CaldroidFragment;
import com.squareup.picasso.Picasso;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.SchoolBackend;

/** Starts the backend stand-in with its shipped data and drives the app as a parent would. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static final String ANNA = "2024031";
    protected static final String BUDI = "2022017";

    @Before
    public void startBackend() throws Exception {
        SchoolBackend.reset();
        SchoolBackend.start();
        // each test is a new run of the app, so Picasso starts again with an empty image cache
        Field picasso = Picasso.class.getDeclaredField("singleton");
        picasso.setAccessible(true);
        picasso.set(null, null);
    }

    @After
    public void idleAfter() throws Exception {
        // lets requests still under way end before the next test resets the stand-in
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper, so AsyncTasks hand over their results, until done is true. */
    protected static void waitUntil(String what, Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) return;
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
            Thread.sleep(10);
        }
    }

    protected static void logIn(MainActivity main, String user, String pass) {
        ((EditText) main.findViewById(R.id.field_username)).setText(user);
        ((EditText) main.findViewById(R.id.field_password)).setText(pass);
        main.findViewById(R.id.bttn_login_splash).performClick();
    }

    /** Logs in on a new MainActivity and waits for the list of children. */
    protected static MainActivity loggedIn() throws Exception {
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        logIn(main, "parent", "secret");
        waitUntil("the children's list", () -> main.findViewById(R.id.kid_list) != null);
        return main;
    }

    /** Taps row position of the children's list and presses Save. */
    protected static void chooseAndSave(Activity activity, int position) {
        ListView kids = (ListView) activity.findViewById(R.id.kid_list);
        kids.performItemClick(null, position, position);
        activity.findViewById(R.id.bttn_save).performClick();
    }

    /** Waits for the activity to start the next one, and builds it from that intent. */
    protected static CoreActivity coreStartedBy(Activity activity) throws Exception {
        final Intent[] next = new Intent[1];
        waitUntil("CoreActivity to start", () -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return Robolectric.buildActivity(CoreActivity.class, next[0]).setup().get();
    }

    /** Picks a drawer item as a tap on it does. */
    protected static void openDrawerItem(CoreActivity core, int menuId) {
        NavigationView nav = (NavigationView) core.findViewById(R.id.navigation_view);
        nav.getMenu().performIdentifierAction(menuId, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The fragment that CoreActivity shows now. */
    protected static Fragment shown(CoreActivity core) {
        return core.getSupportFragmentManager().findFragmentById(R.id.core_fragment_container);
    }

    /** The first run of the app: log in, choose Anna (row 0), wait for CoreActivity on Today. */
    protected static CoreActivity firstRun() throws Exception {
        MainActivity main = loggedIn();
        chooseAndSave(main, 0);
        return coreStartedBy(main);
    }

    protected static String day(int days) {
        return LocalDate.now().plusDays(days).toString();
    }

    protected static Date date(int days) {
        return Date.from(LocalDate.now().plusDays(days).atStartOfDay(ZoneId.systemDefault()).toInstant());
    }

    /** A date as the calendar screens title it. */
    protected static String title(int days) {
        return new SimpleDateFormat("EEEE, d MMM yyyy").format(date(days));
    }

    protected static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** The list's rows as drawn: the texts of each row's views ids (all its children if none given), joined by spaces. */
    protected static List<String> rows(AbsListView list, int... ids) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            ViewGroup row = (ViewGroup) list.getAdapter().getView(i, null, list);
            StringBuilder s = new StringBuilder();
            for (int j = 0; j < (ids.length > 0 ? ids.length : row.getChildCount()); j++) {
                View v = ids.length > 0 ? row.findViewById(ids[j]) : row.getChildAt(j);
                s.append(j > 0 ? " " : "").append(((TextView) v).getText());
            }
            rows.add(s.toString());
        }
        return rows;
    }

    /** Taps a date of the screen's calendar, as a tap on its cell does; returns the screen's newest child fragment. */
    protected static Fragment tapDate(Fragment screen, int calendarId, int days) {
        CaldroidFragment cal = (CaldroidFragment) screen.getChildFragmentManager().findFragmentById(calendarId);
        cal.getCaldroidListener().onSelectDate(date(days), null);
        shadowOf(Looper.getMainLooper()).idle();
        List<Fragment> all = screen.getChildFragmentManager().getFragments();
        return all.get(all.size() - 1);
    }

    /** The score screen's list of a semester (1 or 2). */
    protected static ListView semester(Fragment scores, int no) {
        ViewPager pager = (ViewPager) scores.getView().findViewById(R.id.viewpager_score);
        Fragment tab = (Fragment) pager.getAdapter().instantiateItem(pager, no - 1);
        return (ListView) tab.getView().findViewById(R.id.score_listview);
    }

    /** A text of the drawer header. */
    protected static String header(CoreActivity core, int id) {
        return text(((NavigationView) core.findViewById(R.id.navigation_view)).getHeaderView(0), id);
    }

    /** The toolbar's notification item: its action view holds the badge. */
    protected static View notificationItem(CoreActivity core) {
        return ((Toolbar) core.findViewById(R.id.toolbar)).getMenu().findItem(R.id.stuNotification).getActionView();
    }

    protected static String badge(CoreActivity core) {
        TextView hot = (TextView) notificationItem(core).findViewById(R.id.hotlist_hot);
        return hot.getVisibility() == View.VISIBLE ? hot.getText().toString() : "";
    }
}
