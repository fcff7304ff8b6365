/*
 * Builds a today screen for one child. On view creation it reads the child's grade and subgrade
 * from the local database and fixes today's date as a yyyy-MM-dd string. It then fills four panes
 * in turn: the date heading, the homework note, the assignment note, and an event list for the
 * coming week. init must run before the show methods, since they all query by the fields it sets,
 * and onCreateView calls it itself while the database helper is still unset. Every cursor is
 * opened, read and closed inside one show method, and while the view has focus a key listener
 * consumes the release of the back key.
 */
package com.soldero.sdk9bpkpenabur.layout;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CalendarView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soldero.sdk9bpkpenabur.GlobalVariable;
import com.soldero.sdk9bpkpenabur.R;
import com.soldero.sdk9bpkpenabur.adapter.AgendaDetailListAdapter;
import com.soldero.sdk9bpkpenabur.adapter.TodayEventAdapter;
import com.soldero.sdk9bpkpenabur.helper.DbHelper;
import com.soldero.sdk9bpkpenabur.helper.PreferenceHelper;
import com.soldero.sdk9bpkpenabur.helper.FragmentInterface;
import com.soldero.sdk9bpkpenabur.model.TodayEventListItem;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class TodayFragment extends Fragment {
    View fContainer;
    CalendarView calendar;

    FragmentInterface fInterface;

    private Calendar cal;

    /**
     * Each of these cursors is assigned and closed within its own show method, so none stays open
     * between calls.
     */
    private Cursor today_events;
    private Cursor today_homework;
    private Cursor today_assignment;
    private ListView listViewEvents;
    private RelativeLayout layoutEvent;
    private ListView listViewHomework;
    private ListView listViewAssignment;
    private AgendaDetailListAdapter adapter;

    private Context ctx;

    private DbHelper db;
    /**
     * grade and subgrade are filled from the child's record by init and stay null when that record
     * is missing; they are passed as filters to every agenda and event query.
     */
    private String grade;
    private String subgrade;
    private int day;
    private int month;
    private int year;
    /**
     * Today's date as zero-padded yyyy-MM-dd, the form compared against event dates and passed to
     * the agenda query.
     */
    private String _today;

    @Override
    public void onResume(){
        super.onResume();
        this.getView().setFocusableInTouchMode(true);
        this.getView().requestFocus();
        this.getView().setOnKeyListener( new View.OnKeyListener(){
            @Override
            public boolean onKey( View v, int keyCode, KeyEvent event ) {
                if( (event.getAction() == KeyEvent.ACTION_UP) && keyCode == KeyEvent.KEYCODE_BACK ) {
                    return true;
                }
                return false;
            }
        } );
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        fContainer = inflater.inflate(R.layout.fragment_today, container, false);
        // The system may create this fragment again without init(); it reads the same session.
        if (db == null) init(new PreferenceHelper(getActivity()).getSession(GlobalVariable.SESSION_SELECTED_CHILD), getActivity().getApplicationContext());

        // Set the list view
        listViewHomework = (ListView)fContainer.findViewById(R.id.today_homework_list);
        listViewAssignment = (ListView)fContainer.findViewById(R.id.today_assignment_list);
        layoutEvent = (RelativeLayout)fContainer.findViewById(R.id.today_event);

        // Runs after init and after the list views are found, because the show methods read db,
        // grade, subgrade and _today and change these lists' visibility.
        showToday();

        return fContainer;
    }

    /**
     * Opens a database helper and takes grade and subgrade from the first row of the child's
     * detail record for the given id; the date fields are set only when such a row exists. The
     * month adds 1 because Calendar months start at 0, so March is 3 and pads to 03.
     */
    public void init(String nomorinduk, Context ctx){
        this.ctx = ctx;

        // open database connection
        db = new DbHelper(this.ctx);

        // get kid detail
        Cursor kid = db.getKidDetail(nomorinduk);
        if(kid.getCount() > 0){
            kid.moveToFirst();
            int gradeCol = kid.getColumnIndex("grade");
            int subgradeCol = kid.getColumnIndex("subgrade");

            this.grade = kid.getString(gradeCol);
            this.subgrade = kid.getString(subgradeCol);

            cal = new GregorianCalendar();
            this.day = cal.get(Calendar.DAY_OF_MONTH);
            this.month = cal.get(Calendar.MONTH) + 1;
            this.year = cal.get(Calendar.YEAR);
            this._today = this.year + "-" + checkDigit(month) + "-" + checkDigit(day);
        }
        // Closed in both branches, since only the two strings and the date values are kept.
        kid.close();
    }

    /**
     * Splits a yyyy-MM-dd string on hyphens into year, month and day parts.
     */
    private String[] parseDateString(String date){
        String[] result = date.split("-");

        return result;
    }

    /**
     * Integer-only Gregorian to Julian Day Number conversion: a is 1 for January and February and
     * 0 otherwise, so the counted year starts in March and a leap day falls at its end; m then
     * runs 0 to 11 from March, and (153*m+2)/5 gives the days before that month.
     */
    private int convertToJulianDay(int year, int month, int day){
        int a = (14 - month) / 12;
        int y = year + 4800 - a;
        int m = month + 12 * a - 3;

        int jd = day + (153*m + 2)/5 + 365*y + y/4 - y/100 + y/400 - 32045;
        return jd;
    }

    /**
     * Left-pads values below 10 with a zero, so 7 becomes 07 and 12 stays 12; used to build the
     * date strings.
     */
    private String checkDigit(int value){
        String str = String.valueOf(value);
        if(value < 10){
            str = "0" + String.valueOf(value);
        }
        return str;
    }

    /**
     * Parses yyyy-MM-dd into a Date in the default time zone with a formatter built per call,
     * throwing ParseException on text it cannot read.
     */
    private Date strToDate(String src) throws ParseException {
        SimpleDateFormat curFormater = new SimpleDateFormat("yyyy-MM-dd");
        Date dateObj = curFormater.parse(src);

        return dateObj;
    }

    public void setInterface(FragmentInterface fInterfaceF){
        this.fInterface = fInterfaceF;
    }

    /**
     * ======================================== TODAY PANE
     */

    private void showToday(){
        // Sets the heading first, then the homework and assignment notes, then the events; each
        // step finds its own views and runs its own query.
        this.showTodayDetail();
        this.showTodayHomework();
        this.showTodayAssignment();
        this.showTodayEvent();
    }

    /**
     * Weekday and month names come from a fresh Calendar in the default locale, while the day and
     * year come from the fields init set.
     */
    private void showTodayDetail(){
        Calendar cal = Calendar.getInstance();

        SimpleDateFormat month_format = new SimpleDateFormat("MMMM"); // January - December
        String month_string = month_format.format(cal.getTime());

        SimpleDateFormat day_format = new SimpleDateFormat("EEEE");
        String day_string = day_format.format(cal.getTime());

        // Gives the form weekday, two-digit day, month name, year, as in a weekday name followed
        // by a comma and then 07 and the month name and year.
        String today_string = day_string + ", " + checkDigit(day) + " " + month_string + " " + String.valueOf(year);

        TextView titleDay = (TextView)fContainer.findViewById(R.id.today_date);
        titleDay.setText(today_string);
    }

    private void showTodayHomework(){
        // Reads the agenda row for today and the child's grade and subgrade; the assignment pane
        // runs the same query and reads a different column.
        today_homework = db.getAgendaDetail(this._today, this.grade, this.subgrade);

        String noteStr = "No homework for today";
        TextView notes = (TextView)fContainer.findViewById(R.id.today_note_homework);
        notes.setText("");

        // The list stays hidden in both branches, so the pane shows only a note: the first row's
        // homework column, or the default text when there is no row or the column holds the
        // literal string null.
        if(today_homework.getCount() < 1){
            listViewHomework.setVisibility(View.GONE);
            notes.setText(noteStr);
        } else {
            listViewHomework.setVisibility(View.GONE);
            today_homework.moveToFirst();
            int contentCol = today_homework.getColumnIndex("homework");
            String content = today_homework.getString(contentCol);

            if(content.equals("null")) notes.setText(noteStr);
            else notes.setText(content);
        }
        today_homework.close();
    }

    private void showTodayAssignment(){
        today_assignment = db.getAgendaDetail(this._today, this.grade, this.subgrade);

        String noteStr = "No assignment for today";
        TextView notes = (TextView)fContainer.findViewById(R.id.today_note_assignment);
        notes.setText("");

        // As with homework, the note comes from the first row, here its preparelist column.
        if(today_assignment.getCount() < 1){
            listViewAssignment.setVisibility(View.GONE);
            notes.setText(noteStr);
        } else {
            listViewAssignment.setVisibility(View.GONE);
            today_assignment.moveToFirst();
            int contentCol = today_assignment.getColumnIndex("preparelist");
            String content = today_assignment.getString(contentCol);

            // An empty string also counts as no assignment, in addition to the literal null.
            if(content.equals("null") || content.equals(""))
                notes.setText(noteStr);
            else
                notes.setText(content);
        }
        today_assignment.close();
    }

    private void showTodayEvent(){
        String startDate = this._today;

        // The range ends seven days after the current time, formatted as yyyy-MM-dd like the start
        // string.
        Calendar cal = GregorianCalendar.getInstance();
        cal.setTime(new Date());
        cal.add(Calendar.DAY_OF_YEAR, 7);
        SimpleDateFormat date_format = new SimpleDateFormat("yyyy-MM-dd");
        String endDate = date_format.format(cal.getTime());

        // Rows are read by position below: column 0 is the date, 1 the time and 2 the title.
        today_events = db.getTodayEvents(startDate, endDate, this.grade, this.subgrade);

        System.out.println("Event range: " + startDate + " - " + endDate);
        System.out.println("Total event today: " + today_events.getCount() + " of class event total: " + db.getTotalDataOnTable("class_events_tbl") + " and of event total: " + db.getTotalDataOnTable("events_tbl"));
        String noteStr = "No events for today";
        TextView notes = (TextView)fContainer.findViewById(R.id.today_note_event);
        notes.setText("");

        if(today_events.getCount() < 1){
            notes.setText(noteStr);
        } else {

            // lastDate, lastListView and items hold the group being built; rows of one date must
            // come adjacent in the cursor to share one list.
            String lastDate = "";
            ListView lastListView = null;
            ArrayList<TodayEventListItem> items = null;

            TextView titleEvent = (TextView)fContainer.findViewById(R.id.today_title_event);
            final int titleEventId = titleEvent.getId();

            LinearLayout.LayoutParams pLinear = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            LinearLayout.LayoutParams pTitle = null;

            LinearLayout _eventContent = (LinearLayout)fContainer.findViewById(R.id.today_event_content);
            // Raw pixel values shared by the date headings and the per-date lists.
            int marginLeft = 0, marginTop = 10, marginRight = marginLeft, marginBottom = 10, paddingLeft = 20, paddingTop = 5, paddingRight = 10, paddingBottom = 5;

            pLinear.setMargins(marginLeft, 0, marginRight, marginBottom);
            int curView = titleEventId;

            int eventIndex = 1;
            int totalData = today_events.getCount();
            // Starts from before the first row of a fresh cursor. For dates A, A, B: row 1 opens
            // list L1 with one item, row 2 appends to it, row 3 gives L1 its adapter and opens L2,
            // and since row 3 is the last, L2 gets its adapter in the same pass.
            while(today_events.moveToNext()){
                String dateStr = today_events.getString(0);
                String timeStr = today_events.getString(1);
                String titleStr = today_events.getString(2);

                System.out.println("--- EVENT: " + dateStr + " - " + timeStr + " - " + titleStr);

                // ---------------- ADD LIST VIEW
                if(dateStr.equals(lastDate)){
                    // add to last listView

                    // ------------- EVENT LIST ITEM
                    items.add(new TodayEventListItem(titleStr, timeStr));
                } else {
                    // write new listView

                    // ----------- EVENT DATE
                    if(dateStr.equals(this._today)){
                        // Today's group gets no date heading of its own and sits under the
                        // existing event title from the layout.
                        System.out.println("-- DateStr: " + dateStr + " --? " + dateStr.equals(this._today));
                    } else {
                        // Other dates get a bold heading on the primary colour, full width, with a
                        // top margin only, added to the content layout just before their list.
                        pTitle = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        Date _dateStr = null;
                        try {
                            _dateStr = this.strToDate(dateStr);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        SimpleDateFormat day_format = new SimpleDateFormat("dd");
                        String day_string = day_format.format(_dateStr);

                        SimpleDateFormat month_format = new SimpleDateFormat("MMMM"); // January - December
                        String month_string = month_format.format(_dateStr);

                        SimpleDateFormat year_format = new SimpleDateFormat("yyyy");
                        String year_string = year_format.format(_dateStr);

                        SimpleDateFormat nameOfDay_format = new SimpleDateFormat("EEEE"); // Monday - Sunday
                        String nameOfDay_string = nameOfDay_format.format(_dateStr);

                        String date_string = nameOfDay_string + ", " + day_string + " " + month_string + " " + year_string;

                        TextView titleDate = new TextView(ctx);
                        titleDate.setId(View.generateViewId());
                        titleDate.setText(date_string);
                        titleDate.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
                        titleDate.setTypeface(null, Typeface.BOLD);
                        titleDate.setBackgroundResource(R.color.colorPrimary);
                        pTitle.setMargins(marginLeft, marginTop, marginRight, 0);
                        _eventContent.addView(titleDate, pTitle);

                        curView = titleDate.getId();

                        System.out.println("- Text View Title: " + titleDate.getText() + " - id: " + curView);
                    }

                    // ----------- CLOSE PREVIOUS LIST VIEW AND ITEMS
                    if(lastListView != null){
                        // Before a new group starts, the finished list gets an adapter over the
                        // items collected for its date.
                        TodayEventAdapter adapter = new TodayEventAdapter(ctx, items);
                        lastListView.setAdapter(adapter);

                        lastListView.invalidateViews();
                    }

                    // ----------- EVENT LIST
                    int newMarginLeft = this.dpToPixelConverter(10);
                    // Each group gets a new ListView with no divider height, added under its
                    // heading with the shared pLinear parameters, which carry a bottom margin
                    // only.
                    lastListView = new ListView(ctx);
                    lastListView.setBackgroundResource(R.color.caldroid_holo_blue_light);
                    lastListView.setDividerHeight(0);
                    lastListView.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
                    _eventContent.addView(lastListView, pLinear);

                    // ------------- EVENT LIST ITEM
                    items = new ArrayList<>();
                    // The row that opened the group is its first item.
                    items.add(new TodayEventListItem(titleStr, timeStr));

                    lastDate = dateStr;
                }

                System.out.println("===> " + eventIndex + " of " + totalData);
                // The last row has no later date change to close its group, so its list gets an
                // adapter here.
                if(eventIndex >= totalData){
                    TodayEventAdapter adapter = new TodayEventAdapter(ctx, items);
                    lastListView.setAdapter(adapter);

                    lastListView.invalidateViews();
                    System.out.println("get item count " + adapter.getCount());
                }

                eventIndex++;
            }
        }
        today_events.close();
    }

    /**
     * Multiplies dp by the screen density and adds 0.5 before truncating, rounding to the nearest
     * pixel; 10 dp at density 2.625 gives 26.25 + 0.5 = 26.75, so 26 pixels.
     */
    private int dpToPixelConverter(int sizeInDp){
        float scale = this.getResources().getDisplayMetrics().density;
        int dpAsPixels = (int) (sizeInDp*scale + 0.5f);

        return dpAsPixels;
    }

}
