/*
 * Keeps a local SQLite copy of school data for an account: the account itself, its children,
 * attendance, agenda, events, class events, news, lesson lists, schedules, scores, the year
 * calendar and notifications. Records arrive as JSON. firsttimeData loads whole arrays and
 * regularUpdate applies a list of changes, and both pass each record to synchData, which maps its
 * fields to columns for the target table and then upserts, updates or deletes by the record's uid.
 * smartUpdate is the shared insert-or-update step, also used for account rows keyed by accountid
 * and kid rows keyed by noinduk. The get methods return open Cursors that the caller must close,
 * and range filters compare dates as yyyy-MM-dd text.
 */
package com.soldero.sdk9bpkpenabur.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DbHelper extends SQLiteOpenHelper {
    /**
     * Runs after the super constructor, so the helper already knows the database name. On first
     * use, opening the database makes SQLiteOpenHelper call onCreate on it. The handle is kept in
     * this field only so the constructor can pass it to onCreate.
     */
    SQLiteDatabase db = this.getWritableDatabase();
    /**
     * Log tag used by saveNotification.
     */
    public static final String TAG = "DB_HELPER";

    // Database Version
    private static final int DATABASE_VERSION = 1;
    /**
     * By the time the constructor body runs, the field initializer has already opened the
     * database. The explicit onCreate call only issues CREATE TABLE IF NOT EXISTS statements, so
     * on an existing database it leaves tables and rows untouched.
     */
    public DbHelper(Context context) {
        super(context, CustomerDBSchema.DATABASE_NAME, null, DATABASE_VERSION);

        //Store the table
        onCreate(db);
    }

    /**
     * Every statement uses IF NOT EXISTS, so this can run any number of times. The constructor
     * depends on that because it calls onCreate on every construction, not just on first creation.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // datemodify has no default here, so every insert into account_tbl must supply it;
        // saveAccount does this with getCurrentDate.
        String sql = "CREATE TABLE IF NOT EXISTS account_tbl(_id INTEGER PRIMARY KEY," +
                "username VARCHAR, accountid VARCHAR, datemodify TIMESTAMP NOT NULL); ";
        db.execSQL(sql);

        sql = "CREATE TABLE IF NOT EXISTS absent_tbl(_id INTEGER PRIMARY KEY," +
                "date DATE NOT NULL, type VARCHAR, notes TEXT, nomorinduk VARCHAR, grade INT, subgrade VARCHAR, uid VARCHAR NOT NULL," +
                "datemodify TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP ); ";
        db.execSQL(sql);

        sql = "CREATE TABLE IF NOT EXISTS agenda_tbl(_id INTEGER PRIMARY KEY," +
                "date DATE NOT NULL, starttime VARCHAR, endtime VARCHAR, uniformtype VARCHAR, activitytype VARCHAR, " +
                "activityplan TEXT, activitypass TEXT, booktobring TEXT, othertobring TEXT, preparelist TEXT, homework TEXT, notes TEXT, " +
                "grade INT, subgrade VARCHAR, uid VARCHAR NOT NULL," +
                "datemodify TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP ); ";
        db.execSQL(sql);

        sql = "CREATE TABLE IF NOT EXISTS events_tbl(_id INTEGER PRIMARY KEY," +
                "date DATE NOT NULL, time VARCHAR, title TEXT, type VARCHAR, " +
                "detail TEXT, notes TEXT, uid VARCHAR NOT NULL," +
                "datemodify TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP ); ";
        db.execSQL(sql);

        sql = "CREATE TABLE IF NOT EXISTS class_events_tbl(_id INTEGER PRIMARY KEY," +
                "date DATE NOT NULL, time VARCHAR, title TEXT, " +
                "detail TEXT, notes TEXT, grade INT, subgrade VARCHAR, status VARCHAR, uid VARCHAR NOT NULL," +
                "datemodify TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP ); ";
        db.execSQL(sql);

        // The datemodify default is an empty string instead of CURRENT_TIMESTAMP. A kid row saved
        // without an explicit datemodify therefore reads back as empty from getKidLastUpdate until
        // markKidLastUpdate stamps it.
        sql = "CREATE TABLE IF NOT EXISTS kids_tbl(_id INTEGER PRIMARY KEY," +
                "noinduk VARCHAR NOT NULL, namaanak VARCHAR, gender VARCHAR, " +
                "grade INT, subgrade VARCHAR, status VARCHAR, pict VARCHAR, uid VARCHAR NOT NULL,accountid VARCHAR, " +
                "datemodify TIMESTAMP NOT NULL DEFAULT '' ); ";
        db.execSQL(sql);

        sql = "CREATE TABLE IF NOT EXISTS lessons_schedule_tbl(_id INTEGER PRIMARY KEY," +
                "day VARCHAR NOT NULL, grade INT, subgrade VARCHAR, lesson VARCHAR, " +
                "timestart VARCHAR, timeend VARCHAR, uid VARCHAR NOT NULL," +
                "datemodify TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP ); ";
        db.execSQL(sql);

        sql = "CREATE TABLE IF NOT EXISTS lessons_list_tbl(_id INTEGER PRIMARY KEY," +
                "pelajaran VARCHAR, grade INT, kkm INT, semester INT, year INT, uid VARCHAR NOT NULL," +
                "datemodify TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP ); ";
        db.execSQL(sql);

        // The key column of news_tbl is named id, not _id as in the other tables, so code that
        // reads news rows by key column must use that name.
        sql = "CREATE TABLE IF NOT EXISTS news_tbl(id INTEGER PRIMARY KEY," +
                "date DATE NOT NULL, type VARCHAR, title VARCHAR, detail TEXT, notes TEXT, uid VARCHAR NOT NULL," +
                "datemodify TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP ); ";
        db.execSQL(sql);

        sql = "CREATE TABLE IF NOT EXISTS lessons_score_tbl(_id INTEGER PRIMARY KEY," +
                "nomorinduk VARCHAR, date TIMESTAMP, lesson VARCHAR, type VARCHAR, description TEXT, score DECIMAL, " +
                "grade INT, subgrade VARCHAR, semester INT, year INT, uid VARCHAR NOT NULL," +
                "datemodify TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP ); ";
        db.execSQL(sql);

        sql = "CREATE TABLE IF NOT EXISTS calendar_tbl(_id INTEGER PRIMARY KEY," +
                "date DATE NOT NULL, type VARCHAR, event VARCHAR, description TEXT, uid VARCHAR NOT NULL," +
                "datemodify TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP ); ";
        db.execSQL(sql);

        // status holds '0' for unread; getNotification and getUnreadNotification select on that
        // value, and saveNotification writes it for new rows.
        sql = "CREATE TABLE IF NOT EXISTS notification_tbl(_id INTEGER PRIMARY KEY," +
                "date DATE NOT NULL, body VARCHAR, status VARCHAR ); ";
        db.execSQL(sql);
    }

    /**
     * The drop list names ten tables. account_tbl and class_events_tbl are not in it, so they and
     * their rows survive an upgrade, and the onCreate call at the end leaves them unchanged.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Database version is upgraded
        Log.w("LOG_TAG", "Upgrading database from version " + oldVersion + " to "
                + newVersion + ", which will destroy all old data");
        String tableList[] = {"agenda_tbl","lessons_schedule_tbl","lessons_list_tbl","lessons_score_tbl","events_tbl","kids_tbl","absent_tbl","calendar_tbl","news_tbl","notification_tbl"};
        for (String tname: tableList){
            // Drop older table if existed
            db.execSQL("DROP TABLE IF EXISTS "+tname);
        }
        // Create tables again
        onCreate(db);
    }

    /**
     * Expects the keys absent, agenda, events, class_event, news, schedule, lessons, score and
     * year_calendar. A missing key makes getJSONArray throw, and arrays already handled stay
     * stored because no transaction wraps the loads. Each record goes through synchData as "add",
     * which upserts by uid, so repeating a load updates rows instead of duplicating them. kids_tbl
     * is not filled here.
     */
    public void firsttimeData(JSONObject data) throws JSONException, ParseException {
        //--- store data: Absent
        JSONArray AbsentData = data.getJSONArray("absent");
        for(int i = 0; i < AbsentData.length(); i++){
            JSONObject c = AbsentData.getJSONObject(i);
            synchData("absent_tbl", c, "add");
        }

        //--- store data: Agenda
        JSONArray AgendaData = data.getJSONArray("agenda");
        for(int i = 0; i < AgendaData.length(); i++){
            JSONObject c = AgendaData.getJSONObject(i);
            synchData("agenda_tbl", c, "add");
        }
        //--- store data: Events
        JSONArray EventsData = data.getJSONArray("events");
        for(int i = 0; i < EventsData.length(); i++){
            JSONObject c = EventsData.getJSONObject(i);
            synchData("events_tbl", c, "add");
        }

        //--- store data: Class Events
        JSONArray ClassEventsData = data.getJSONArray("class_event");
        for(int i = 0; i < ClassEventsData.length(); i++){
            JSONObject c = ClassEventsData.getJSONObject(i);
            synchData("class_events_tbl", c, "add");
        }
        //--- store data: News
        JSONArray NewsData = data.getJSONArray("news");
        for(int i = 0; i < NewsData.length(); i++){
            JSONObject c = NewsData.getJSONObject(i);
            synchData("news_tbl", c, "add");
        }

        //--- store data: Schedule
        JSONArray ScheduleData = data.getJSONArray("schedule");
        for(int i = 0; i < ScheduleData.length(); i++){
            JSONObject c = ScheduleData.getJSONObject(i);
            synchData("lessons_schedule_tbl", c, "add");
        }

        //--- store data: Lessons
        JSONArray LessonsData = data.getJSONArray("lessons");
        for(int i = 0; i < LessonsData.length(); i++){
            JSONObject c = LessonsData.getJSONObject(i);
            synchData("lessons_list_tbl", c, "add");
        }

        //--- store data: Scores
        JSONArray ScoreData = data.getJSONArray("score");
        for(int i = 0; i < ScoreData.length(); i++){
            JSONObject c = ScoreData.getJSONObject(i);
            synchData("lessons_score_tbl", c, "add");
        }

        //--- store data: CALENDAR
        JSONArray YearCalendarData = data.getJSONArray("year_calendar");
        for(int i = 0; i < YearCalendarData.length(); i++){
            JSONObject c = YearCalendarData.getJSONObject(i);
            synchData("calendar_tbl", c, "add");
        }
    }

    /**
     * Each element of "change" carries a type (add, update or delete), a table_name in the
     * server's naming and a data object. The switch turns the server name into the local table
     * name, for example "class_event" becomes class_events_tbl and "year_calendar" becomes
     * calendar_tbl.
     */
    public void regularUpdate (JSONObject data) throws JSONException, ParseException {
        System.out.println("++++ REGULAR UPDATE");
        JSONArray _data = data.getJSONArray("change");
        for(int i = 0; i < _data.length(); i++){
            JSONObject c = _data.getJSONObject(i);
            String type = c.getString("type");
            String table_name = c.getString("table_name");
            String _tblName ="";
            switch (table_name){
                case "absent":
                    _tblName = "absent_tbl";
                    break;
                case "agenda":
                    _tblName = "agenda_tbl";
                    break;
                case "events":
                    _tblName = "events_tbl";
                    break;
                case "class_event":
                    _tblName = "class_events_tbl";
                    break;
                case "kid":
                    _tblName = "kids_tbl";
                    break;
                case "news":
                    _tblName = "news_tbl";
                    break;
                case "schedule":
                    _tblName = "lessons_schedule_tbl";
                    break;
                case "score":
                    _tblName = "lessons_score_tbl";
                    break;
                case "year_calendar":
                    _tblName= "calendar_tbl";
                    break;
                case "lessons":
                    _tblName = "lessons_list_tbl";
                    break;
            }

            System.out.println("****** TABLE "+_tblName+" - of original "+table_name);
            // data must hold a uid even for a delete, because synchData reads uid before anything
            // else.
            JSONObject _detail = c.getJSONObject("data");
            synchData(_tblName, _detail, type);
        }
    }

    //-- Parse String into JsonObject
    private JSONObject parseResult(String result){
        JSONObject response = null;
        try{
            response = new JSONObject(result);
        }catch (JSONException e){
            e.printStackTrace();
        }

        return response;
    }

    /**
     * Insert-or-update keyed on one column. If no row has query_field equal to args, cv is
     * inserted as a new row. Otherwise every matching row is overwritten with cv, so duplicates on
     * that column are all updated together. Columns missing from cv keep their stored values on
     * update and take their defaults on insert.
     */
    private void smartUpdate(String table_name,String query_field, String args, ContentValues cv){
        SQLiteDatabase sd = this.getWritableDatabase();
        String [] selectionArgs = { args };
        Cursor c = sd.query(table_name, null, query_field+"= ?", selectionArgs, null, null, null);
        if(c.getCount()<1){
            sd.insert(table_name, null, cv);
        }else{
            sd.update(table_name, cv, query_field+"= ? ", selectionArgs);
        }
        c.close();
    }

//------------------------------------------------------------------------------------
    //----- UPDATE METHOD

    //----- ACCOUNT
    //-- Save Account to database
    public void saveAccount(JSONObject account) throws JSONException {
        // accountid is both the lookup key and one of the stored values, so the upsert matches the
        // row it writes.
        String id = account.getString("accountid");
        ContentValues cv = new ContentValues();
        cv.put("username", account.getString("username"));
        cv.put("accountid", account.getString("accountid"));
        // Needed on every save because account_tbl.datemodify is NOT NULL with no default.
        cv.put("datemodify", getCurrentDate());
        smartUpdate("account_tbl", "accountid", id, cv);
    }

    //-- Update lastupdate Account
    public void updateAccountDateModified(String id){
        // Stamps the current local time on every account_tbl row with this accountid. If no row
        // matches, nothing changes.
        String[] whereArgs ={
                id
        };
        ContentValues cv = new ContentValues();
        cv.put("datemodify", getCurrentDate());
        SQLiteDatabase sd = this.getWritableDatabase();
        String table_name = "account_tbl";
        int result = sd.update(table_name, cv, "accountid= ? ", whereArgs);
    }

    //------ Childens
    //--- Save kids data
    public void saveKidsData(JSONArray kids) throws JSONException {
        // One ContentValues is reused for all kids. This works because each pass writes the same
        // nine keys and so overwrites every value from the previous kid. datemodify is never put,
        // so an update keeps the stored stamp and an insert gets the column's empty default.
        int totaldata = kids.length();
        System.out.println("---- SAVE KIDS DATA "+kids);
        ContentValues cv = new ContentValues();
        for (int i=0;i<totaldata;i++){
            JSONObject c = kids.getJSONObject(i);
            cv.put("noinduk", c.getString("noinduk"));
            cv.put("namaanak", c.getString("namaanak"));
            cv.put("gender", c.getString("gender"));
            // Integer.parseInt throws NumberFormatException for grades that are not plain
            // integers, such as "7.0" or an empty string. That exception is unchecked and is not
            // declared by this method.
            cv.put("grade", Integer.parseInt(c.getString("grade")));
            cv.put("subgrade", c.getString("subgrade"));
            cv.put("status", c.getString("status"));
            cv.put("pict", c.getString("pict"));
            cv.put("uid", c.getString("uid"));
            cv.put("accountid", c.getString("accountid"));
            smartUpdate("kids_tbl", "noinduk", c.getString("noinduk"), cv);
        }
    }

    //--- Check Kid last update
    public String getKidLastUpdate(String nomorInduk){
        // Returns the datemodify text of the first row with this noinduk, or an empty string when
        // no row exists. Kids inserted through saveKidsData also read back empty until
        // markKidLastUpdate has run.
        SQLiteDatabase sd = this.getWritableDatabase();
        String _lastUpdate;
        String[] selectionArgs = { nomorInduk };
        Cursor c = sd.query("kids_tbl", null, "noinduk= ?", selectionArgs, null, null, null);

        System.out.println("--- GET KID LAST UPDATE no: "+nomorInduk+" -- total data: "+c.getCount());

        if(c.getCount()>0) {

            c.moveToFirst();
            int idDateLastUpdate = c.getColumnIndex("datemodify");
            System.out.println("--- data "+idDateLastUpdate+" type: "+c.getType(idDateLastUpdate));
            System.out.println(" time: "+c.getString(idDateLastUpdate));
            _lastUpdate = c.getString(idDateLastUpdate);
        }else{
            _lastUpdate = "";
        }
        c.close();

        return _lastUpdate;
    }

    //--- mark kid on last update date
    public void markKidLastUpdate(String nomorInduk, String currentDate){
        // Writes the caller's currentDate text as-is into datemodify of every kid row with this
        // noinduk. getKidLastUpdate returns this same text later.
        String[] whereArgs ={
                nomorInduk
        };
        ContentValues cv = new ContentValues();
        cv.put("datemodify", currentDate);
        SQLiteDatabase sd = this.getWritableDatabase();
        String table_name = "kids_tbl";
        int result = sd.update(table_name, cv, "noinduk= ? ", whereArgs);
    }

    /**
     * Counts rows by running a full query on the table. table_name goes straight into the query,
     * so it must be an existing table.
     */
    public int getTotalDataOnTable(String table_name){
        SQLiteDatabase sd = this.getWritableDatabase();
        Cursor c = sd.query(table_name, null, null, null, null, null, null);
        int count = c.getCount();
        c.close();
        return count;
    }

    //--- Convert String into date Format
    private String strToDate(String src) throws ParseException {
        // Parsing and then formatting with the same pattern normalises the date text. A month or
        // day written with one digit comes back zero-padded. Trailing text such as a time part is
        // dropped, because parse stops once the pattern is matched. Text that does not start with
        // a parseable date throws ParseException. The zero-padded result is what makes the text
        // comparisons in the get methods follow calendar order.
        SimpleDateFormat curFormater = new SimpleDateFormat("yyyy-MM-dd");
        Date dateObj = curFormater.parse(src);
        String finalConvert = curFormater.format(dateObj);
        return finalConvert;
    }

    //-- get Current DateTime
    private String getCurrentDate() {
        // Timestamp.toString gives local time as yyyy-mm-dd hh:mm:ss.fffffffff. Because it starts
        // with the same date layout as strToDate, it sorts correctly against those values.
        Calendar calendar = Calendar.getInstance();
        Timestamp currentTimestamp = new java.sql.Timestamp(calendar.getTime().getTime());
        return String.valueOf(currentTimestamp);
    }

    /**
     * Returns the rows affected for "update" and "delete". For "add" it returns 0, because
     * smartUpdate reports nothing. Any other type writes nothing and also returns 0. Missing JSON
     * keys throw JSONException, and unparseable dates throw ParseException, before any write
     * happens.
     */
    public long synchData(String table_name, JSONObject input, String type) throws JSONException, ParseException {
        System.out.println("++++++++ SYNCH DATA ....."+table_name+" => "+ input);
        // uid is read first, so every input needs it. It is also the key for all three write
        // paths.
        String[] whereArgs ={
                input.getString("uid")
        };
        long result =0;
        ContentValues cv = new ContentValues();
        // A delete needs only the uid, so no columns are mapped. cv stays empty and is never used
        // on that path.
        if (!"delete".equals(type)){

            // A table name not listed here leaves cv empty. With "add" that would try to insert an
            // empty row, and with "update" it would have no columns to set.
            switch (table_name){
                case "absent_tbl":
                    cv.put("date", strToDate(input.getString("date")));
                    cv.put("type", input.getString("type"));
                    cv.put("notes", input.getString("notes"));
                    cv.put("nomorinduk", input.getString("nomorinduk"));
                    cv.put("grade", Integer.parseInt(input.getString("grade")));
                    cv.put("subgrade", input.getString("subgrade"));
                    cv.put("uid", input.getString("uid"));
                    break;
                case "agenda_tbl":
                    cv.put("date", strToDate(input.getString("date")));
                    cv.put("starttime", input.getString("starttime"));
                    cv.put("endtime", input.getString("endtime"));
                    cv.put("uniformtype", input.getString("uniformtype"));
                    cv.put("activitytype", input.getString("activitytype"));
                    cv.put("activityplan", input.getString("activityplan"));
                    cv.put("activitypass", input.getString("activitypass"));
                    cv.put("booktobring", input.getString("booktobring"));
                    cv.put("othertobring", input.getString("othertobring"));
                    cv.put("preparelist", input.getString("preparelist"));
                    cv.put("homework", input.getString("homework"));
                    cv.put("notes", input.getString("notes"));
                    cv.put("grade", Integer.parseInt(input.getString("grade")));
                    cv.put("subgrade", input.getString("subgrade"));
                    cv.put("uid", input.getString("uid"));
                    break;
                case "events_tbl":
                    cv.put("date", strToDate(input.getString("date")));
                    cv.put("time", input.getString("time"));
                    cv.put("title", input.getString("title"));
                    cv.put("type", input.getString("type"));
                    cv.put("detail", input.getString("detail"));
                    cv.put("notes", input.getString("notes"));
                    cv.put("uid", input.getString("uid"));
                    break;
                case "class_events_tbl":
                    cv.put("date", strToDate(input.getString("date")));
                    cv.put("time", input.getString("time"));
                    cv.put("title", input.getString("title"));
                    cv.put("detail", input.getString("detail"));
                    cv.put("notes", input.getString("notes"));
                    // Unlike the other tables, grade is stored here as JSON text without parseInt.
                    // The INT column affinity of SQLite still stores a numeric string as an
                    // integer.
                    cv.put("grade", input.getString("grade"));
                    cv.put("subgrade", input.getString("subgrade"));
                    cv.put("status", input.getString("status"));
                    cv.put("uid", input.getString("uid"));
                    break;
                case "lessons_score_tbl":
                    cv.put("nomorinduk", input.getString("nomorinduk"));
                    cv.put("date", strToDate(input.getString("date")));
                    cv.put("lesson", input.getString("lesson"));
                    cv.put("type", input.getString("type"));
                    cv.put("description", input.getString("description"));
                    // The score string is stored directly. The DECIMAL column's numeric affinity
                    // makes SQLite keep text that looks like a number as a number.
                    cv.put("score", input.getString("score"));
                    cv.put("grade", Integer.parseInt(input.getString("grade")));
                    cv.put("subgrade", input.getString("subgrade"));
                    cv.put("semester", Integer.parseInt(input.getString("semester")));
                    cv.put("year", Integer.parseInt(input.getString("year")));
                    cv.put("uid", input.getString("uid"));
                    break;
                case "kids_tbl":
                    cv.put("noinduk", input.getString("noinduk"));
                    cv.put("namaanak", input.getString("namaanak"));
                    cv.put("gender", input.getString("gender"));
                    cv.put("grade", Integer.parseInt(input.getString("grade")));
                    cv.put("subgrade", input.getString("subgrade"));
                    cv.put("status", input.getString("status"));
                    cv.put("pict", input.getString("pict"));
                    cv.put("uid", input.getString("uid"));
                    cv.put("accountid", input.getString("accountid"));
                    break;
                case "news_tbl":
                    cv.put("date", strToDate(input.getString("date")));
                    cv.put("type", input.getString("type"));
                    cv.put("title", input.getString("title"));
                    cv.put("detail", input.getString("detail"));
                    cv.put("notes", input.getString("notes"));
                    cv.put("uid", input.getString("uid"));
                    break;
                case "lessons_schedule_tbl":
                    cv.put("day", input.getString("day"));
                    cv.put("grade", Integer.parseInt(input.getString("grade")));
                    cv.put("subgrade", input.getString("subgrade"));
                    cv.put("lesson", input.getString("lesson"));
                    cv.put("timestart", input.getString("timestart"));
                    cv.put("timeend", input.getString("timeend"));
                    cv.put("uid", input.getString("uid"));
                    break;
                case "lessons_list_tbl":
                    cv.put("pelajaran",input.getString("pelajaran"));
                    // Uses getInt instead of parseInt on getString, so these fields are read
                    // through org.json's own number conversion.
                    cv.put("grade", input.getInt("grade"));
                    cv.put("kkm", input.getInt("kkm"));
                    cv.put("semester", input.getInt("semester"));
                    cv.put("year", input.getInt("year"));
                    cv.put("uid", input.getString("uid"));
                    break;
                case "calendar_tbl":
                    cv.put("date", strToDate(input.getString("date")));
                    cv.put("type", input.getString("type"));
                    cv.put("event", input.getString("event"));
                    cv.put("description", input.getString("description"));
                    cv.put("uid", input.getString("uid"));
                    break;
            }

        }

        SQLiteDatabase sd = this.getWritableDatabase();
        Log.v("-- SYNCH TABLE ", table_name);
        Log.v("--  type: ", type);
        Log.v("--- UID", input.getString("uid"));
        Log.v("=== Content", String.valueOf(cv));
        switch (type){
            case "add":
                // The upsert matches on uid, so a repeated "add" for the same uid overwrites the
                // row instead of adding a second one.
                smartUpdate(table_name, "uid", input.getString("uid"), cv);
                break;
            case "delete":
                result = sd.delete(table_name, "uid= ? ", whereArgs);
                break;
            case "update":
                // A plain update. If the uid is not stored yet, nothing is written and the result
                // is 0, unlike "add".
                result = sd.update(table_name, cv, "uid= ? ", whereArgs);
                break;
        }
        Log.v("--  Result? ", String.valueOf(result));
        return result;
    }


    //------------------- GET METHOD

    public Cursor getAccount(String accountid){
        // All get methods return an open Cursor that the caller owns and must close. Grade values
        // passed as strings still match INT columns, because SQLite applies the column's numeric
        // affinity to the compared text.
        SQLiteDatabase sd = this.getWritableDatabase();
        String[] selectionArgs = { accountid };
        Cursor c = sd.query("account_tbl", null, "accountid= ?", selectionArgs, null, null, null);
        return c;
    }

    public Cursor getAbsent(String noInduk, String minDate, String maxDate){
        SQLiteDatabase sd = this.getWritableDatabase();
        // BETWEEN includes both ends. minDate and maxDate must be yyyy-MM-dd text, because date is
        // stored that way and compared as text.
        String query = "SELECT * FROM absent_tbl WHERE date BETWEEN ? AND ? AND nomorinduk=?";
        String[] selectionArgs = { minDate, maxDate, noInduk };
        Cursor c = sd.rawQuery(query, selectionArgs);
        return c;
    }

    public Cursor getAgenda(String grade, String subgrade){
        SQLiteDatabase sd = this.getWritableDatabase();
        String[] selectionArgs = { grade, subgrade };
        Cursor c = sd.query("agenda_tbl", null, "grade=? AND subgrade=?", selectionArgs, null, null, null);
        return c;
    }

    public Cursor getAgendaDetail(String date, String grade, String subgrade){
        SQLiteDatabase sd = this.getWritableDatabase();
        String[] selectionArgs = { date, grade, subgrade };
        Cursor c = sd.query("agenda_tbl", null, "date=? AND grade=? AND subgrade=?", selectionArgs, null, null, null);
        return c;
    }

    public Cursor getTodayEvents(String minDate, String maxDate, String grade, String subgrade){
        SQLiteDatabase sd = this.getWritableDatabase();
        // Combines class events for one grade and subgrade with all school-wide events in the same
        // date range. The final ORDER BY sorts the whole combined result.
        String sql1 = "SELECT DATE, TIME, TITLE FROM class_events_tbl WHERE date BETWEEN ? AND ? AND grade=? AND subgrade=?";
        String sql2 = "SELECT DATE, TIME, TITLE FROM events_tbl WHERE date BETWEEN ? AND ?";
        String query = sql1+" UNION ALL "+sql2+" ORDER BY Date ASC";
        // Arguments follow the order of the placeholders: the first four belong to the class-event
        // query and the last two repeat the range for events_tbl.
        String[] selectionArgs = { minDate, maxDate, grade, subgrade, minDate, maxDate };
        Cursor c = sd.rawQuery(query, selectionArgs);
        return c;
    }

    public Cursor getEvents(String date){
        SQLiteDatabase sd = this.getWritableDatabase();
        String[] selectionArgs = { date };
        // Returns every event on or after the given date, with no upper bound.
        Cursor c = sd.query("events_tbl", null, "date>= ?", selectionArgs, null, null, null);
        return c;
    }

    public Cursor getRangeEvents(String minDate, String maxDate){
        SQLiteDatabase sd = this.getWritableDatabase();
        String[] selectionArgs = { minDate, maxDate };
        // Both ends are inclusive, the same as BETWEEN elsewhere.
        Cursor c = sd.query("events_tbl", null, "date>= ? AND date<= ?", selectionArgs, null, null, null);
        return c;
    }

    public Cursor getEventDetail(String date){
        SQLiteDatabase sd = this.getWritableDatabase();
        String[] selectionArgs = { date };
        Cursor c = sd.query("events_tbl", null, "date=?", selectionArgs, null, null, null);
        return c;
    }

    public Cursor getClassEvents(String minDate, String maxDate, String grade, String subgrade){
        SQLiteDatabase sd = this.getWritableDatabase();
        String[] selectionArgs = { minDate, maxDate, grade, subgrade };
        Cursor c = sd.query("class_events_tbl", null, "date>= ? AND date<= ? AND grade= ? AND subgrade= ?", selectionArgs, null, null, null);
        return c;
    }

    public Cursor getClassEventDetail(String date, String grade, String subgrade){
        SQLiteDatabase sd = this.getWritableDatabase();
        String[] selectionArgs = { date, grade, subgrade };
        Cursor c = sd.query("class_events_tbl", null, "date= ? AND grade= ? AND subgrade=?", selectionArgs, null, null, null);
        return c;
    }

    /**
     * Returns lessons for a grade across all semesters and years; callers filter further
     * themselves.
     */
    public Cursor getLessonList(String grade){
        SQLiteDatabase sd = this.getWritableDatabase();
        String[] selectionArgs = { grade };
        Cursor c = sd.query("lessons_list_tbl", null, "grade= ?", selectionArgs, null, null, null);
        return c;
    }

    public Cursor getScore(String noInduk, String lessons, String semester, String grade){
        SQLiteDatabase sd = this.getWritableDatabase();
        String[] selectionArgs = { noInduk, lessons, semester, grade };
        // The lesson argument must match the stored lesson text exactly; the semester and grade
        // strings match integers through column affinity.
        Cursor c = sd.query("lessons_score_tbl", null, "nomorinduk=? AND lesson=? AND semester=? AND grade=?", selectionArgs, null, null, null);
        return c;
    }

    public Cursor getKids(String accountid){
        SQLiteDatabase sd = this.getWritableDatabase();
        String[] selectionArgs = { accountid };
        Cursor c = sd.query("kids_tbl", null, "accountid= ?", selectionArgs, null, null, null);
        return c;
    }

    /**
     * Runs the same query as getKidData, so both return identical rows.
     */
    public Cursor getKidDetail(String nomorinduk){
        SQLiteDatabase sd = this.getWritableDatabase();
        String[] selectionArgs = { nomorinduk };
        Cursor c = sd.query("kids_tbl", null, "noinduk= ?", selectionArgs, null, null, null);
        return c;
    }

    public Cursor getKidData(String noInduk) {
        SQLiteDatabase sd = this.getWritableDatabase();
        String[] selectionArgs = { noInduk };
        Cursor c = sd.query("kids_tbl", null, "noinduk= ?", selectionArgs, null, null, null);
        return c;
    }

    public Cursor getNews(String startdate, String enddate){
        SQLiteDatabase sd = this.getWritableDatabase();
        String[] selectionArgs = { startdate, enddate };
        Cursor c = sd.query("news_tbl", null, "date>= ? AND date<= ? ", selectionArgs, null, null, null);
        return c;
    }

    public Cursor getSchedule(String grade, String subgrade, String day){
        SQLiteDatabase sd = this.getWritableDatabase();
        String[] selectionArgs = { grade, subgrade, day };
        // Sorts by timestart as text, so times appear in clock order only when they all use the
        // same zero-padded form.
        Cursor c = sd.query("lessons_schedule_tbl", null, "grade=? AND subgrade=? AND day=?", selectionArgs, null, null, "timestart",  null);
        return c;
    }

    public Cursor getCalendar(String minDate, String maxDate){
        SQLiteDatabase sd = this.getWritableDatabase();
        String [] ss = {minDate, maxDate};
        // Sorts by date so calendar entries come out in calendar order; both bounds are inclusive.
        Cursor c = sd.rawQuery("select * from calendar_tbl where date BETWEEN ? AND ? ORDER BY Date ASC", ss);
        return c;
    }

    public Cursor getCalendarDetail(String date){
        SQLiteDatabase sd = this.getWritableDatabase();
        String[] selectionArgs = { date };
        Cursor c = sd.query("calendar_tbl", null, "date=?", selectionArgs, null, null, null);
        return c;
    }

    public Cursor getNotification(){
        SQLiteDatabase sd = this.getWritableDatabase();
        // Unread notifications with the newest insert first, ordered by _id.
        Cursor c = sd.rawQuery("select * from notification_tbl where status ='0' ORDER BY _id DESC", null);
        return c;
    }

    public int getUnreadNotification(){
        SQLiteDatabase sd = this.getWritableDatabase();
        // Only the row count is used, so the sort order does not affect the result.
        Cursor c = sd.rawQuery("select * from notification_tbl where status ='0' ORDER BY date DESC", null);
        int count = c.getCount();
        c.close();
        return count;
    }

    /**
     * Looks up the row first and updates only if it exists. Returns the number of rows updated, or
     * 0 when the id is unknown.
     */
    public long updateNotification(String status, int id){
        long result = 0;
        SQLiteDatabase sd = this.getWritableDatabase();

        String sql = "select * from notification_tbl where _id="+id;
        Cursor c = sd.rawQuery(sql,null);
        System.out.println("---> "+sql+ " total data: "+c.getCount());

        if(c.getCount()>0){
            ContentValues cv = new ContentValues();
            cv.put("status", status);
            String[] selectionArgs = { String.valueOf(id) };
            result = sd.update("notification_tbl", cv, "_id= ? ", selectionArgs);
        }

        c.close();
        System.out.println("-- Update Notif result "+result);
        return result;
    }

    public long saveNotification(String message, String date) throws ParseException {
        SQLiteDatabase sd = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        // strToDate normalises the date and throws ParseException before anything is inserted if
        // the text cannot be parsed.
        cv.put("date", strToDate(date));
        cv.put("body", message);
        // New notifications start unread, which is the '0' that the notification queries look for.
        cv.put("status", String.valueOf(0));

        // insert returns the new row id, or -1 if the insert fails.
        long result = sd.insert("notification_tbl", null, cv);
        Log.v(TAG, "Save Notification "+result);
        return result;
    }

    //----- CLEAR TABLE
    public boolean clearTable(String tablename){
        // Deletes all rows but keeps the table. tablename is placed directly into the SQL, so it
        // must be an existing table name. execSQL throws on failure, so a return always yields
        // true.
        SQLiteDatabase sd = this.getWritableDatabase();
        String sql ="DELETE FROM "+tablename;
        sd.execSQL(sql);
        return true;
    }
}
