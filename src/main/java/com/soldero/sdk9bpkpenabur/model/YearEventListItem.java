/*
 * Holds one yearly calendar entry as three strings: title, date and a type label, with plain
 * getters and setters.
 */
package com.soldero.sdk9bpkpenabur.model;

public class YearEventListItem {
    public String title;
    public String eventDate;
    public String type;

    public YearEventListItem () {

    }

    /**
     * The date argument is stored in eventDate and eventType in type.
     */
    public YearEventListItem(String title, String date, String eventType) {
        this.title = title;
        this.eventDate = date;
        this.type = eventType;
    }

    public String getTitle(){
        return title;
    }

    public String getEventDate(){
        return eventDate;
    }

    public String getType(){
        return type;
    }

    public void setTitle(String title){
        this.title = title;
    }

    public void setEventDate(String eventDate){
        this.eventDate = eventDate;
    }

    public void setType(String type){
        this.type = type;
    }
}
