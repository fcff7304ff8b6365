/*
 * Opens the lesson-notes screen from the drawer and taps dates. The detail fragment shows the
 * date's title with the "now" and "later" notes, or fixed placeholder texts when the date has
 * none.
 */
package com.soldero.sdk9bpkpenabur;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;
import android.view.View;

import org.junit.Test;

import backend.SchoolBackend;

public class LessonNotesTest extends AppTestBase {

    @Test
    public void tappingADateShowsItsLessonNotesOrThePlaceholders() throws Exception {
        // Gives the first agenda row a note text, so the "now" field for date 0 has a known value.
        SchoolBackend.data().getJSONArray("agenda").getJSONObject(0).put("activitypass", "Counting to 100");
        CoreActivity core = firstRun();
        openDrawerItem(core, R.id.menu_catatan_pelajaran);
        Fragment screen = shown(core);

        View notes = tapDate(screen, R.id.lesson_note_fragment_container, 0).getView();
        assertEquals(title(0), text(notes, R.id.lesson_note_detail_date));
        assertEquals("Counting to 100", text(notes, R.id.lesson_note_now_detail));
        // "Fractions" comes from the backend's seed agenda, not from this test.
        assertEquals("Fractions", text(notes, R.id.lesson_note_later_detail));

        notes = tapDate(screen, R.id.lesson_note_fragment_container, 3).getView();
        assertEquals(title(3), text(notes, R.id.lesson_note_detail_date));
        // Date 3 has no notes in the seed data, so both fields fall back to their placeholders.
        assertEquals("No lesson notes for today", text(notes, R.id.lesson_note_now_detail));
        assertEquals("No lesson notes for tomorrow", text(notes, R.id.lesson_note_later_detail));
    }
}
