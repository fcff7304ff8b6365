/*
 * Holds one class schedule row as three strings: lesson name, start time and end time.
 * TabClassSchedule builds these from ScheduleData and passes them to ClassScheduleListItemAdapter
 * for display.
 */
package com.soldero.sdk9bpkpenabur.model;

public class ClassScheduleListItem {
    public String lessonname;
    public String timestart;
    public String timeend;

    public ClassScheduleListItem () {

    }

    /**
     * Times are stored exactly as given; nothing here parses, checks or orders them.
     */
    public ClassScheduleListItem(String lessonname, String timestart, String timeend) {
        this.lessonname = lessonname;
        this.timestart = timestart;
        this.timeend = timeend;
    }

    public String getLessonname(){
        return lessonname;
    }

    public String getTimestart(){
        return timestart;
    }

    public String getTimeend(){
        return timeend;
    }

    public void setLessonname(String name){
        lessonname = name;
    }

    public void setTimestart(String time){
        timestart = time;
    }

    public void setTimeend(String time){
        timeend = time;
    }
}
