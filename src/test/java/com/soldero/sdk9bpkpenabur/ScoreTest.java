/*
 * Changes the seed scores, then opens the score screen for the first child. Each semester lists
 * the grade's lessons with an average and its KKM, or "-" where a lesson has no score. Tapping a
 * scored lesson opens its detail list, while tapping an unscored one opens nothing.
 */
package com.soldero.sdk9bpkpenabur;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.support.v4.app.Fragment;
import android.widget.ListView;

import com.soldero.sdk9bpkpenabur.layout.ScoreDetailFragment;

import java.time.LocalDate;
import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;

import backend.SchoolBackend;

public class ScoreTest extends AppTestBase {

    /** Opens the scores with Bahasa Indonesia unscored and a Science score in semester 2. */
    private static Fragment scores() throws Exception {
        // Removing "scr-6" is what leaves Bahasa Indonesia unscored.
        SchoolBackend.deleteRow("score", "scr-6");
        // Dated yesterday and filed in semester 2, this Science score is the only score that
        // semester has for Science.
        SchoolBackend.addRow("score", new JSONObject().put("uid", "scr-11").put("nomorinduk", ANNA).put("date", "today-1")
                .put("lesson", "Science").put("type", "UH").put("description", "Plants quiz").put("score", 60)
                .put("grade", 3).put("subgrade", "A").put("semester", 2).put("year", 2025));
        CoreActivity core = firstRun();
        openDrawerItem(core, R.id.menu_daftar_nilai);
        return shown(core);
    }

    @Test
    public void eachSemesterListsTheGradesLessonsWithAveragesAndMarksUnscoredOnes() throws Exception {
        Fragment scores = scores();
        int[] ids = {R.id.score_lesson_txt, R.id.score_value_txt, R.id.score_kkm_txt};
        // Mathematics: UH 85 and 78 average 81, with UTS 80 and UAS 88 that gives (81 + 80 + 88) / 3 = 83
        assertEquals(Arrays.asList("Mathematics 83 KKM 75", "Bahasa Indonesia - KKM 70", "Science 90 KKM 70"),
                rows(semester(scores, 1), ids));
        // In semester 2 Science's single score of 60 is its average, and Mathematics has no scores
        // there.
        assertEquals(Arrays.asList("Mathematics - KKM 75", "Bahasa Indonesia - KKM 70", "Science 60 KKM 70"),
                rows(semester(scores, 2), ids));
    }

    @Test
    public void tappingALessonOpensItsScoresAndAnUnscoredOneNothing() throws Exception {
        Fragment scores = scores();
        ListView list = semester(scores, 1);
        // Position 1 is Bahasa Indonesia, which has no scores, so no detail fragment is added.
        list.performItemClick(null, 1, 1);
        waitUntil("idle", () -> true);
        assertNull(scores.getChildFragmentManager().findFragmentById(R.id.score_detail_fragment_container));

        // Position 2 is Science in semester 1, whose one seeded score, UH 90 from 20 days ago, is
        // the only detail row.
        list.performItemClick(null, 2, 2);
        waitUntil("idle", () -> true);
        Fragment detail = scores.getChildFragmentManager().findFragmentById(R.id.score_detail_fragment_container);
        assertEquals(ScoreDetailFragment.class, detail.getClass());
        assertEquals("Science", text(detail.getView(), R.id.score_topic));
        assertEquals(Arrays.asList(LocalDate.now().minusDays(20) + " UH 90 KKM 70"),
                rows((ListView) detail.getView().findViewById(R.id.score_dialog_detail_list), R.id.score_detail_date_txt,
                        R.id.score_detail_type_txt, R.id.score_detail_value_txt, R.id.score_detail_kkm_txt));
    }
}
