/*
 * Shows a month calendar that marks the days with lesson notes for a child's class and opens a
 * day's notes when one is tapped. init looks up the child's grade and subgrade by nomorinduk and
 * keeps the agenda cursor c for that class. onCreateView adds a CaldroidFragment on which every
 * date in c's "date" column is highlighted. Selecting a date replaces the detail container's
 * content with a new LessonNotesDetailFragment for that date and class. c stays open across view
 * recreations and is closed in onDestroy.
 */
package com.soldero.sdk9bpkpenabur.layout;

import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.soldero.sdk9bpkpenabur.R;
import com.soldero.sdk9bpkpenabur.adapter.AgendaDetailListAdapter;
import com.soldero.sdk9bpkpenabur.helper.DbHelper;
import com.soldero.sdk9bpkpenabur.helper.FragmentInterface;
import com.roomorama.caldroid.CaldroidFragment;
import com.roomorama.caldroid.CaldroidListener;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public class LessonNotesFragment extends Fragment{
    private DbHelper db;
    private Cursor c;
    private Context ctx;
    android.widget.CalendarView calendar;
    private AgendaDetailListAdapter adapter;
    private Calendar cal;
    private ListView listView;
    private LessonNotesDetailFragment _detailFragment;

    private FragmentTransaction t;



    private String grade;
    private String subgrade;



    /**
     * Only date selection acts; month changes, long presses and view creation are ignored.
     */
    final CaldroidListener listener = new CaldroidListener() {

        @Override
        public void onSelectDate(Date date, View view) {
            showLessonNotesDetail(date);
        }

        @Override
        public void onChangeMonth(int month, int year) {
        }

        @Override
        public void onLongClickDate(Date date, View view) {
        }

        @Override
        public void onCaldroidViewCreated() {
        }

    };

    /**
     * The back key release is consumed so back does nothing here; the press and other keys return
     * false.
     */
    @Override
    public void onResume(){
        super.onResume();

        // Consume the back key while this fragment is shown
        this.getView().setFocusableInTouchMode(true);
        this.getView().requestFocus();
        this.getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                if (event.getAction() == KeyEvent.ACTION_UP) {
                    if( keyCode == KeyEvent.KEYCODE_BACK  ) {
                        return true;
                    }
                }
                return false;
            }
        });
    }

    View fContainer;
    FragmentInterface fInterface;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){

        fContainer = inflater.inflate(R.layout.fragment_lesson_note, container,false);

        showCalendar();

        return fContainer;
    }

    /**
     * grade, subgrade and the agenda cursor c are set only when a record exists for nomorinduk.
     */
    public void init(String nomorinduk, Context context){
        ctx = context;
        db = new DbHelper(ctx);

        Cursor kid;

        //get grade and subgrade from child nomorinduk
        kid = db.getKidDetail(nomorinduk);

        //Retrieve grade and subgrade from Kid's account
        int gradeCol = 0;
        int subgradeCol = 0;
        if(kid.getCount()>0){
            kid.moveToFirst();
            gradeCol = kid.getColumnIndex("grade");
            subgradeCol = kid.getColumnIndex("subgrade");
            grade = kid.getString(gradeCol);
            subgrade = kid.getString(subgradeCol);



            c= db.getAgenda(grade,subgrade);
        }
        kid.close();

    }

    /**
     * Closes the agenda cursor kept since init; c is null when no kid record was found.
     */
    @Override
    public void onDestroy() {
        if (c != null) c.close();
        super.onDestroy();
    }

    private String[] parseDateString(String date)
    {
        String[] result = date.split("-");
        return result;
    }

    /**
     * Same Julian Day Number formula as in the detail fragment: year 2000, month 1, day 1 gives
     * 2451545.
     */
    private int convertToJulianDay(int year,int month,int day){
        int a = (14 - month) / 12;
        int y = year + 4800 - a;
        int m = a * 12 + month - 3;
        int jdn = (m * 153 + 2) / 5 + day + y * 365 + y / 4 - y / 100 + y / 400 - 32045;
        return jdn;
    }

    /**
     * Pads single digits to two characters: 5 becomes "05", while 11 stays "11".
     */
    private String checkDigit(int value) {
        String str = String.valueOf(value);
        if (value < 10) {
            str = "0" + String.valueOf(value);
        }
        return str;
    }

    /**
     * Parses a yyyy-MM-dd string with the default locale and time zone, throwing ParseException on
     * other text.
     */
    private Date strToDate(String src) throws ParseException{
        SimpleDateFormat curFormater = new SimpleDateFormat("yyyy-MM-dd");
        java.util.Date dateObj = curFormater.parse(src);
        return dateObj;

    }

    public void setInterface(FragmentInterface fInterfaceF){
        fInterface = fInterfaceF;
    }

    /**
     * Calendar.MONTH counts from 0 while Caldroid takes months from 1, so 1 is added: January,
     * stored as 0, is passed as 1.
     */
    private void showCalendar(){

        CaldroidFragment caldroidFragment = new CaldroidFragment();
        Bundle args = new Bundle();
        cal = new GregorianCalendar();
        args.putInt(CaldroidFragment.MONTH, cal.get(Calendar.MONTH) + 1);
        args.putInt(CaldroidFragment.YEAR, cal.get(Calendar.YEAR));
        args.putBoolean(CaldroidFragment.ENABLE_SWIPE, true);
        args.putBoolean(CaldroidFragment.SIX_WEEKS_IN_CALENDAR,false);


        caldroidFragment.setArguments(args);

        // With no kid record there is no agenda cursor, and no date is highlighted.
        int count = c == null ? 0 : c.getCount();
        int i = 0;
        // Highlight every date that has an agenda entry, from the first row again for a view
        // created again
        if (c != null) c.moveToPosition(-1);
        // A date that fails to parse keeps the new Date() value, so the current day gets
        // highlighted in its place.
        while(c != null && c.moveToNext()){

            cal = new GregorianCalendar();
            TimeZone tz = TimeZone.getDefault();
            int dateCol = c.getColumnIndex("date");

            String startDate = c.getString(dateCol);

            String[] startDateSplit = parseDateString(startDate);
            DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
            Date _date = new Date();
            try {
                _date = df.parse(startDate);
            } catch (java.text.ParseException e) {
                e.printStackTrace();
            }



            cal.setTime(_date);

            // Each agenda date gets a blue background and white text.
            ColorDrawable blue = new ColorDrawable(getResources().getColor(R.color.caldroid_holo_blue_light));
            caldroidFragment.setBackgroundDrawableForDate(blue, _date);
            caldroidFragment.setTextColorForDate(R.color.white, _date);

            i++;
        }


        // Redraws the calendar so the colors set above appear.
        caldroidFragment.refreshView();
        caldroidFragment.setCaldroidListener(listener);



        // A new calendar is added each time the view is created, into the container of the newly
        // inflated layout.
        getChildFragmentManager().beginTransaction()
                .add(R.id.lesson_note_fragment_container, caldroidFragment).commit();
    }

    /**
     * Each tap replaces the detail fragment in the detail container.
     */
    private void showLessonNotesDetail(Date date){
        _detailFragment = null;
        _detailFragment = new LessonNotesDetailFragment();

        Bundle args = new Bundle();
        _detailFragment.setArguments(args);

        FragmentTransaction t = this.getChildFragmentManager().beginTransaction();
        t.replace(R.id.lesson_note_detail_fragment_container, _detailFragment).commit();

        _detailFragment.init(date,grade,subgrade,ctx);


    }

}
