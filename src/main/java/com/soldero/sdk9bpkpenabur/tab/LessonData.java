/*
 * Per-lesson record that TabScore fills from one lesson row: name, KKM, and the StudentScores
 * loaded for the child and semester. The notAvailable flag tells readers whether scores holds
 * data.
 */
package com.soldero.sdk9bpkpenabur.tab;

class LessonData {
    String lessonName;
    int kkm;
    boolean notAvailable;
    /**
     * Stays null when TabScore finds no score rows for the lesson; it then sets notAvailable to
     * true instead.
     */
    StudentScores[] scores;

    void setLessonName(String _lessonName) {
        lessonName = _lessonName;
    }
    String getLessonName() { return lessonName; }

    void setKKM(int _kkm) { kkm = _kkm; }
    int getKKM() { return kkm; }

    void setStudentScore(StudentScores[] _scores) { scores = _scores; }
    StudentScores[] getStudentScore() { return scores; }

    void setNotAvailable(boolean _notAvailable) { notAvailable = _notAvailable; }
    boolean getNotAvailable() { return notAvailable; }

}
