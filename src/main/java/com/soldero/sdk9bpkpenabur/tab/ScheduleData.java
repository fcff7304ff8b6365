/*
 * Package-private holder that TabClassSchedule fills from one schedule cursor row before copying
 * it into a ClassScheduleListItem for the list.
 */
package com.soldero.sdk9bpkpenabur.tab;

/**
 * One schedule row.
 */
class ScheduleData {
    String lessonName;
    /**
     * Both times stay the raw strings read from the timestart and timeend columns.
     */
    String starttime;
    String endtime;

    void setLessonName(String _lessonName) {
        lessonName = _lessonName;
    }
    String getLessonName() { return lessonName; }

    void setStarttime(String _time) { starttime = _time; }
    String getStarttime() { return starttime; }

    void setEndtime(String _time) { endtime = _time; }
    String getEndtime() { return endtime; }

}
