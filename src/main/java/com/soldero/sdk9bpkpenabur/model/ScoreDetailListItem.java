package com.soldero.sdk9bpkpenabur.model;

/**
 * One score of a lesson. The type is UH, UTS or UAS; kkm is the lesson's minimum passing mark.
 */
public class ScoreDetailListItem {
    public String date;
    public String type;
    public int score;
    public int kkm;

    public ScoreDetailListItem(String date, String type, int score, int kkm) {
        this.date = date;
        this.type = type;
        this.score = score;
        this.kkm = kkm;
    }

    public String getDate(){
        return date;
    }

    public String getType(){
        return type;
    }

    public int getScore(){
        return score;
    }

    public int getKkm(){
        return kkm;
    }
}
