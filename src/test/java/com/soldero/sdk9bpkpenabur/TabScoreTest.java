package com.soldero.sdk9bpkpenabur;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;

import backend.SchoolBackend;

public class TabScoreTest extends AppTestBase {

    @Test
    public void averageDividesByTheUasAndUtsThatExistAndAlwaysByUh() throws Exception {
        // Anna's shipped semester 1 scores: Mathematics UH 85 and 78, UTS 80, UAS 88; Bahasa
        // Indonesia UTS 74 only; Science UH 90 only. Art gets one score of a type outside the average.
        SchoolBackend.addRow("lessons", new JSONObject("{uid:'les-3-3',pelajaran:'Art',grade:3,kkm:70,semester:1,year:2025}"));
        SchoolBackend.addRow("score", new JSONObject("{uid:'scr-art',nomorinduk:'" + ANNA + "',date:'today-2',lesson:'Art',"
                + "type:'TUGAS',description:'Drawing',score:95,grade:3,subgrade:'A',semester:1,year:2025}"));
        CoreActivity core = firstRun();
        openDrawerItem(core, R.id.menu_daftar_nilai);

        // Mathematics: UH (85 + 78) / 2 = 81 with the fraction dropped, then (88 + 80 + 81) / 3 = 83.
        // Bahasa Indonesia: UH always counts, so (74 + 0) / 2 = 37. Science: 90 / 1.
        assertEquals(Arrays.asList("Mathematics 83", "Bahasa Indonesia 37", "Science 90", "Art 0"),
                rows(semester(shown(core), 1), R.id.score_lesson_txt, R.id.score_value_txt));
    }
}
