package com.soldero.sdk9bpkpenabur;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;

import com.soldero.sdk9bpkpenabur.helper.ImageStorage;

import org.junit.Test;
import org.robolectric.Robolectric;

import backend.SchoolBackend;

/** The drawer header: the chosen child's name, grade and picture. */
public class HeaderTest extends AppTestBase {

    @Test
    public void showsTheChildAndFetchesItsPictureOnce() throws Exception {
        CoreActivity core = firstRun();
        assertEquals("Anna Wijaya", ChildrenTest.header(core, R.id.username));
        assertEquals("Grade: 3A", ChildrenTest.header(core, R.id.grade));
        String folder = core.getString(R.string.hidden_folder_name);
        waitUntil("the cached picture", () -> ImageStorage.checkifImageExists("anna.png", folder));
        assertEquals(1, SchoolBackend.requests().stream().filter("images/profile/anna.png"::equals).count());

        SchoolBackend.reset();
        Intent today = new Intent(core, CoreActivity.class).putExtra("destination", "today");
        Robolectric.buildActivity(CoreActivity.class, today).setup();
        Thread.sleep(300);
        waitUntil("idle", () -> true);
        assertFalse(SchoolBackend.requests().contains("images/profile/anna.png"));
    }
}
