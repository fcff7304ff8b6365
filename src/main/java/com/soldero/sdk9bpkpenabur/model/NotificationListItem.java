package com.soldero.sdk9bpkpenabur.model;

/**
 * One unread notification. The date comes first and the id second; detail holds the body.
 */
public class NotificationListItem {
    public String date;
    public int id;
    public String detail;

    public NotificationListItem(String date, int id, String detail) {
        this.date = date;
        this.id = id;
        this.detail = detail;
    }

    public String getDate(){
        return date;
    }

    public int getId(){
        return id;
    }

    public String getDetail(){
        return detail;
    }
}
