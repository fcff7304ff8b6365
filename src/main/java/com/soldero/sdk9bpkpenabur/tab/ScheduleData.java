package com.soldero.sdk9bpkpenabur.tab;

/**
 * One schedule row. The end time is held in startend.
 */
class ScheduleData {
    String lessonName;
    String starttime;
    String startend;

    void setLessonName(String _lessonName) {
        lessonName = _lessonName;
    }
    String getLessonName() { return lessonName; }

    void setStarttime(String _time) { starttime = _time; }
    String getStarttime() { return starttime; }

    void setStartend(String _time) { startend = _time; }
    String getStartend() { return startend; }

}
