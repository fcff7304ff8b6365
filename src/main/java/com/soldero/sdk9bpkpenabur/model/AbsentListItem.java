package com.soldero.sdk9bpkpenabur.model;

/**
 * One absent day. The type comes already upper-cased and detail holds the notes column.
 */
public class AbsentListItem {
    public String date;
    public String type;
    public String detail;

    public AbsentListItem(String date, String type, String detail) {
        this.date = date;
        this.type = type;
        this.detail = detail;
    }

    public String getDate(){
        return date;
    }

    public String getType(){
        return type;
    }

    public String getDetail(){
        return detail;
    }
}
