/*
 * One score record that TabScore.makeStudentObjects copies from a cursor row.
 * calculateScoreAverage reads type and score, and showDialog reads date, type and score.
 */
package com.soldero.sdk9bpkpenabur.tab;

class StudentScores {
    String date;
    String lesson;
    /**
     * calculateScoreAverage matches this against "UAS", "UTS" and "UH"; other values still appear
     * in the detail dialog but add nothing to the average.
     */
    String type;
    String description;
    int score;
    int year;
    /**
     * makeStudentObjects never sets this, so the objects it builds keep the default false.
     */
    boolean notAvailable;

    void setDate(String _date) {
        date = _date;
    }

    void setLesson(String _lesson) {
        lesson = _lesson;
    }

    void setType(String _type) {
        type = _type;
    }

    void setDescription(String _description) {
        description = _description;
    }

    void setScore(int _score) {
        score = _score;
    }

    void setYear(int _year) {
        year = _year;
    }

    void setNotAvailable(boolean _notAvailable) {notAvailable = _notAvailable; }

    String getDate() {
        return date;
    }

    String getLesson() {
        return lesson;
    }

    String getType() {
        return type;
    }

    String getDescription() {
        return description;
    }

    int getScore() {
        return score;
    }

    int getYear() {
        return year;
    }

    boolean getNotAvailable() { return notAvailable; }

}
