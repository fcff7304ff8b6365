/*
 * Mutable holder for one event, with the same six fields, accessors and constructor argument order
 * as ClassEventListItem; setters store values without checks.
 */
package com.soldero.sdk9bpkpenabur.model;

public class EventListItem {
    public String title;
    public String eventDate;
    public int id;
    public String time;
    public String detail;
    public String notes;

    /**
     * Leaves every String field null and id at 0 until the setters run.
     */
    public EventListItem () {

    }

    /**
     * Arguments come in the order name, time, id, date, detail, notes, not in field order, so the
     * time goes second and the date fourth.
     */
    public EventListItem(String eventName, String eventTime, int id, String eventDate, String eventDetail, String eventNotes) {
        this.title = eventName;
        this.time = eventTime;
        this.id = id;
        this.eventDate = eventDate;
        this.detail = eventDetail;
        this.notes = eventNotes;
    }

    public String getTitle(){
        return title;
    }

    public String getTime(){
        return time;
    }

    public int getId(){
        return id;
    }

    public String getEventDate(){
        return eventDate;
    }

    public String getDetail(){
        return detail;
    }

    public String getNotes(){
        return notes;
    }

    public void setTitle(String title){
        this.title = title;
    }

    public void setTime(String time){
        this.time = time;
    }

    public void setId(int id){
        this.id = id;
    }

    public void setEventDate(String eventDate){
        this.eventDate = eventDate;
    }

    public void setDetail(String detail){
        this.detail = detail;
    }

    public void setNotes(String notes){
        this.notes = notes;
    }
}
