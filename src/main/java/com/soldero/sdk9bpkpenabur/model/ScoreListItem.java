/*
 * One row of the score list that TabScore builds per lesson, holding the lesson name, the rounded
 * weighted average, the KKM and a flag for lessons without score rows.
 */
package com.soldero.sdk9bpkpenabur.model;

public class ScoreListItem {
    public String lessonname;
    /**
     * The whole-number result of calculateScoreAverage; TabScore passes 0 when the lesson has no
     * scores.
     */
    public int score;
    public int kkm;
    /**
     * When true, score holds no real average, only the 0 that TabScore fills in.
     */
    public boolean notAvailable;

    public ScoreListItem () {

    }

    public ScoreListItem(String lessonname, int score, int kkm, boolean notAvailable) {
        this.lessonname = lessonname;
        this.score = score;
        this.kkm = kkm;
        this.notAvailable = notAvailable;
    }

    public String getLessonname(){
        return lessonname;
    }

    public int getScore(){
        return score;
    }

    public int getKkm(){
        return kkm;
    }

    public boolean getNotAvailable(){
        return notAvailable;
    }

    public void setLessonname(String name){
        lessonname = name;
    }

    public void setScore(int score){
        this.score = score;
    }

    public void setKkm(int kkm){
        this.kkm = kkm;
    }

    public void setNotAvailable(boolean isNotAvailable) { this.notAvailable = isNotAvailable; }
}
