package com.soldero.sdk9bpkpenabur.model;

/**
 * One labelled field of an agenda day, e.g. "Uniform to wear" and its value.
 */
public class AgendaDetailItem {
    public String title;
    public String detail;

    public AgendaDetailItem(String title, String detail) {
        this.title = title;
        this.detail = detail;
    }

    public String getTitle(){
        return title;
    }

    public String getDetail(){
        return detail;
    }
}
