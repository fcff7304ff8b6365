/*
 * Holds one news entry's five values, set by the constructor and readable through public fields or
 * getters.
 */
package com.soldero.sdk9bpkpenabur.model;

/**
 * One news entry; id is the news_tbl id.
 */
public class NewsListItem {
    /**
     * It has no getter, so it is read through the field.
     */
    public int id;
    public String date;
    public String title;
    public String detail;
    public String type;

    public NewsListItem(int id, String date, String title, String detail, String type) {
        this.id = id;
        this.date = date;
        this.title = title;
        this.detail = detail;
        this.type = type;
    }

    public String getDate(){
        return date;
    }

    public String getTitle(){
        return title;
    }

    public String getDetail(){
        return detail;
    }

    public String getType(){
        return type;
    }
}
