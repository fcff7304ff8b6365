package com.soldero.sdk9bpkpenabur;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The README's start command: runs the app in Robolectric against the backend stand-in and prints
 * what each screen shows, from the launcher's login form to Today. Not part of the test run.
 */
public class StartApp extends AppTestBase {

    @Test
    public void run() throws Exception {
        show("Login", Robolectric.buildActivity(MainActivity.class).setup().get());
        MainActivity main = loggedIn();
        show("Choose a child", main);
        chooseAndSave(main, 0);
        show("Today", coreStartedBy(main));
    }

    private static void show(String screen, Activity activity) {
        System.out.println("=== " + screen);
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            System.out.println("  " + text.getText() + (text.getHint() != null ? " [" + text.getHint() + "]" : ""));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
