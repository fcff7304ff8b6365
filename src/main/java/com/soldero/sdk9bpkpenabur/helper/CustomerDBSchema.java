/*
 * Collects, as public string constants, the file name of the app's local database and the names of
 * its tables and columns; nothing here opens or builds the database. Each table gets a TABLE_NAME_
 * constant followed by its column constants. Most tables reuse the same bare column strings
 * ("_id", "grade", "subgrade", "date", "notes"), so a column name is only unambiguous when paired
 * with its table constant. A value changed here changes the name for every caller that reads that
 * constant.
 */
package com.soldero.sdk9bpkpenabur.helper;

public class CustomerDBSchema {
	/**
	 * File name under which the local database is stored.
	 */
	public static final String DATABASE_NAME = "sdk9_bpkpenabur_halimun.db";
	
	/**
	 * Column names not tied to one table; TBL_FIELD_DATE_MODIFY has the same value as
	 * TBL_ACCOUNT_DATEMODIFY, so either constant names the same column.
	 */
	public static final String TBL_UNIQUE_ID = "uid";
	public static final String TBL_FIELD_DATE_MODIFY = "datemodify";
	
	/**
	 * Kids table; TBL_KIDS_ACCOUNT_USERID holds the same string as TBL_ACCOUNT_USERID, so both
	 * tables carry an "accountid" column whose values can be matched against each other.
	 */
	public static final String TABLE_NAME_KIDS = "kids_tbl";
	public static final String TBL_KIDS_ID = "_id";
	public static final String TBL_KIDS_ACCOUNT_USERID = "accountid";
	public static final String TBL_KIDS_NOINDUK = "noinduk";
	public static final String TBL_KIDS_NAMA = "namaanak";
	public static final String TBL_KIDS_GENDER = "gender";
	public static final String TBL_KIDS_GRADE = "grade";
	public static final String TBL_KIDS_SUBGRADE = "subgrade";
	public static final String TBL_KIDS_STATUS = "status";
	public static final String TBL_KIDS_PICT = "pict";
	
	/**
	 * Account table: an id, an account id, a username and its own datemodify column.
	 */
	public static final String TABLE_NAME_ACCOUNT = "account_tbl";
	public static final String TBL_ACCOUNT_ID = "_id";
	public static final String TBL_ACCOUNT_USERID = "accountid";
	public static final String TBL_ACCOUNT_USERNAME = "username";
	public static final String TBL_ACCOUNT_DATEMODIFY = "datemodify";
	
	/**
	 * Notification table holding a status, a body text and a date per row.
	 */
	public static final String TABLE_NAME_NOTIFICATION = "notification_tbl";
	public static final String TBL_NOTIFICATION_ID = "_id";
	public static final String TBL_NOTIFICATION_STATUS = "status";
	public static final String TBL_NOTIFICATION_BODY = "body";
	public static final String TBL_NOTIFICATION_DATE = "date";
	
	/**
	 * Class events table, scoped by grade and subgrade, with separate date and time columns.
	 */
	public static final String TABLE_NAME_CLASS_EVENTS = "class_events_tbl";
	public static final String TBL_CLASS_EVENTS_ID = "_id";
	public static final String TBL_CLASS_EVENTS_GRADE = "grade";
	public static final String TBL_CLASS_EVENTS_SUBGRADE = "subgrade";
	public static final String TBL_CLASS_EVENTS_TITLE = "title";
	public static final String TBL_CLASS_EVENTS_STATUS = "status";
	public static final String TBL_CLASS_EVENTS_DETAIL = "detail";
	public static final String TBL_CLASS_EVENTS_DATE = "date";
	public static final String TBL_CLASS_EVENTS_TIME = "time";
	public static final String TBL_CLASS_EVENTS_NOTES = "notes";
	
	/**
	 * Lessons list table keyed by grade, semester and year; unlike the schedule and score tables
	 * it has no subgrade column.
	 */
	public static final String TABLE_NAME_LESSONS_LIST = "lessons_list_tbl";
	public static final String TBL_LESSONS_LIST_ID = "_id";
	public static final String TBL_LESSONS_LIST_GRADE = "grade";
	public static final String TBL_LESSONS_LIST_KKM = "kkm";
	public static final String TBL_LESSONS_LIST_LESSONS = "pelajaran";
	public static final String TBL_LESSONS_LIST_SEMESTER = "semester";
	public static final String TBL_LESSONS_LIST_YEAR = "year";
	
	/**
	 * Schedule rows: one lesson per grade, subgrade and day, bounded by timestart and timeend.
	 */
	public static final String TABLE_NAME_LESSONS_SCHEDULE = "lessons_schedule_tbl";
	public static final String TBL_LESSONS_SCHEDULE_ID = "_id";
	public static final String TBL_LESSONS_SCHEDULE_GRADE = "grade";
	public static final String TBL_LESSONS_SCHEDULE_SUBGRADE = "subgrade";
	public static final String TBL_LESSONS_SCHEDULE_DAY = "day";
	public static final String TBL_LESSONS_SCHEDULE_LESSONS = "lesson";
	public static final String TBL_LESSONS_SCHEDULE_TIMESTART = "timestart";
	public static final String TBL_LESSONS_SCHEDULE_TIMEEND = "timeend";
	
	/**
	 * Score table; its student number column is "nomorinduk", not the "noinduk" used in the kids
	 * table, so a query across both must name each column through its own constant.
	 */
	public static final String TABLE_NAME_LESSONS_SCORE = "lessons_score_tbl";
	public static final String TBL_LESSONS_SCORE_ID = "_id";
	public static final String TBL_LESSONS_SCORE_NOINDUK = "nomorinduk";
	public static final String TBL_LESSONS_SCORE_GRADE = "grade";
	public static final String TBL_LESSONS_SCORE_SUBGRADE = "subgrade";
	public static final String TBL_LESSONS_SCORE_LESSON = "lesson";
	public static final String TBL_LESSONS_SCORE_SEMESTER = "semester";
	public static final String TBL_LESSONS_SCORE_YEAR = "year";
	public static final String TBL_LESSONS_SCORE_TYPE = "type";
	public static final String TBL_LESSONS_SCORE_SCORE = "score";
	public static final String TBL_LESSONS_SCORE_DATE = "date";
	public static final String TBL_LESSONS_SCORE_DESC = "description";
	
	/**
	 * Calendar table with event, type, date and description columns and no grade scope.
	 */
	public static final String TABLE_NAME_CALENDAR = "calendar_tbl";
	public static final String TBL_CALENDAR_ID = "_id";
	public static final String TBL_CALENDAR_EVENT = "event";
	public static final String TBL_CALENDAR_TYPE = "type";
	public static final String TBL_CALENDAR_DATE = "date";
	public static final String TBL_CALENDAR_DESC = "description";
	
	/**
	 * Absence table, sharing the "nomorinduk" column string with the score table.
	 */
	public static final String TABLE_NAME_ABSENT = "absent_tbl";
	public static final String TBL_ABSENT_ID = "_id";
	public static final String TBL_ABSENT_NOMORINDUK = "nomorinduk";
	public static final String TBL_ABSENT_GRADE = "grade";
	public static final String TBL_ABSENT_SUBGRADE = "subgrade";
	public static final String TBL_ABSENT_DATE = "date";
	public static final String TBL_ABSENT_NOTES = "notes";
	public static final String TBL_ABSENT_TYPE = "type";
	
	/**
	 * Events table with the same title, date, time and detail layout as class events but without
	 * grade or subgrade.
	 */
	public static final String TABLE_NAME_EVENTS = "events_tbl";
	public static final String TBL_EVENTS_ID = "_id";
	public static final String TBL_EVENTS_TITLE = "title";
	public static final String TBL_EVENTS_TYPE = "type";
	public static final String TBL_EVENTS_NOTES = "notes";
	public static final String TBL_EVENTS_DATE = "date";
	public static final String TBL_EVENTS_TIME = "time";
	public static final String TBL_EVENTS_DETAIL = "detail";
	
	/**
	 * News table; its id column string is "id", unlike the "_id" used by every other table here.
	 */
	public static final String TABLE_NAME_NEWS = "news_tbl";
	public static final String TBL_NEWS_ID = "id";
	public static final String TBL_NEWS_TITLE = "title";
	public static final String TBL_NEWS_TYPE = "type";
	public static final String TBL_NEWS_DATE = "date";
	public static final String TBL_NEWS_NOTES = "notes";
	public static final String TBL_NEWS_DETAIL = "detail";
	
	/**
	 * Agenda table, the widest here, scoped by grade, subgrade and date, with separate columns for
	 * homework, items to bring, uniform, activity fields and a start and end time.
	 */
	public static final String TABLE_NAME_AGENDA = "agenda_tbl";
	public static final String TBL_AGENDA_ID = "_id";
	public static final String TBL_AGENDA_GRADE = "grade";
	public static final String TBL_AGENDA_SUBGRADE = "subgrade";
	public static final String TBL_AGENDA_DATE = "date";
	public static final String TBL_AGENDA_HOMEWORK = "homework";
	public static final String TBL_AGENDA_PREPARE_LIST = "preparelist";
	public static final String TBL_AGENDA_UNIFORM_TYPE = "uniformtype";
	public static final String TBL_AGENDA_NOTES = "notes";
	public static final String TBL_AGENDA_BOOKS = "booktobring";
	public static final String TBL_AGENDA_OTHER = "othertobring";
	public static final String TBL_AGENDA_ACTIVITY_PLAN = "activityplan";
	public static final String TBL_AGENDA_ACTIVITY_TYPE = "activitytype";
	public static final String TBL_AGENDA_ACTIVITY_PASS = "activitypass";
	public static final String TBL_AGENDA_STARTTIME = "starttime";
	public static final String TBL_AGENDA_ENDTIME = "endtime";
}
