package com.soldero.sdk9bpkpenabur.model;

/**
 * One event in the today view's upcoming event lists.
 */
public class TodayEventListItem {
    public String title;
    public String time;

    public TodayEventListItem(String title, String time) {
        this.title = title;
        this.time = time;
    }

    public String getTitle(){
        return title;
    }

    public String getTime(){
        return time;
    }
}
