/*
 * Shows the lesson notes for one day and one class. The parent calls init with the date, grade,
 * subgrade and context, which also creates the DbHelper. onCreateView then inflates the layout,
 * and showLessonNotesDetail uses the date as the title, rebuilds it as a yyyy-MM-dd key and
 * queries the agenda detail for that key and class. It fills the "now" and "later" text from the
 * first matching row, or with fallback strings when there is none. The close button and the back
 * key both remove this fragment through its parent fragment's child manager, so it must be hosted
 * as a child fragment.
 */
package com.soldero.sdk9bpkpenabur.layout;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.soldero.sdk9bpkpenabur.R;
import com.soldero.sdk9bpkpenabur.adapter.AgendaDetailListAdapter;
import com.soldero.sdk9bpkpenabur.helper.DbHelper;
import com.soldero.sdk9bpkpenabur.helper.FragmentInterface;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class LessonNotesDetailFragment extends Fragment {
    private AgendaDetailListAdapter adapter;
    private DbHelper db;
    private Cursor c;
    private Context ctx;
    private String grade;
    private String subgrade;

    private Date date;

    View fContainer;
    FragmentInterface fInterface;

    /**
     * Focus lets the listener see key events. Releasing back closes the fragment and is consumed;
     * the press and other keys pass on.
     */
    @Override
    public void onResume(){
        super.onResume();

        // Close this fragment on the back key
        this.getView().setFocusableInTouchMode(true);
        this.getView().requestFocus();
        this.getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                if (event.getAction() == KeyEvent.ACTION_UP) {
                    if( keyCode == KeyEvent.KEYCODE_BACK  ) {
                        removeFragment();
                        return true;
                    }
                }
                return false;
            }
        });
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){

        fContainer = inflater.inflate(R.layout.lesson_notes_list_detail, container,false);
        showLessonNotesDetail();

        return fContainer;
    }

    /**
     * Must run before onCreateView, because showLessonNotesDetail reads date, grade, subgrade and
     * db as soon as the view is inflated.
     */
    public void init(Date _date, String _grade,String _subgrade, Context context){
        date = _date;
        grade = _grade;
        subgrade = _subgrade;
        ctx = context;
        db = new DbHelper(ctx);




        System.out.println("AGENDA DETAIL INIT");

    }

    /**
     * Splits a yyyy-MM-dd string on "-" into its year, month and day text.
     */
    private String[] parseDateString(String date)
    {
        String[] result = date.split("-");
        return result;
    }

    /**
     * Integer-only Julian Day Number for a Gregorian date. January and February give a = 1, so
     * they count as months 13 and 14 of the year before. Example: year 2000, month 1, day 1 gives
     * a = 1, y = 6799, m = 10, then 306 + 1 + 2481635 + 1699 - 67 + 16 - 32045 = 2451545.
     */
    private int convertToJulianDay(int year,int month,int day){
        int a = (14 - month) / 12;
        int y = year + 4800 - a;
        int m = a * 12 + month - 3;
        int jdn = (m * 153 + 2) / 5 + day + y * 365 + y / 4 - y / 100 + y / 400 - 32045;
        return jdn;
    }

    /**
     * Pads single digits to two characters: 7 becomes "07", while 12 stays "12".
     */
    private String checkDigit(int value) {
        String str = String.valueOf(value);
        if (value < 10) {
            str = "0" + String.valueOf(value);
        }
        return str;
    }

    /**
     * Parses with the default locale and time zone and throws ParseException when the text does
     * not match yyyy-MM-dd.
     */
    private Date strToDate(String src) throws ParseException{
        SimpleDateFormat curFormater = new SimpleDateFormat("yyyy-MM-dd");
        java.util.Date dateObj = curFormater.parse(src);
        return dateObj;

    }

    /**
     * If strToDate throws, the query, text fill and close-button wiring below are all skipped;
     * only the title set here remains.
     */
    private void showLessonNotesDetail(){

        //----------------------------------------------------------//
        //Show day and date as the title                            //
        //----------------------------------------------------------//

        SimpleDateFormat outFormat = new SimpleDateFormat("EEEE, d MMM yyyy");
        // Uses the device locale, so the weekday and month names follow the system language.
        String dayTitle = outFormat.format(date);

        TextView titleDay = (TextView)fContainer.findViewById(R.id.lesson_note_detail_date);

        titleDay.setText(dayTitle);

        try {
            Date _date = null;

            //Build a yyyy-MM-dd string from the date
            SimpleDateFormat monthFormat = new SimpleDateFormat("MM");
            // "MM" already yields two digits, so checkDigit leaves the value as it is; parsing and
            // padding give the same text back.
            int monthInt =Integer.parseInt( monthFormat.format( date) );
            String month = checkDigit(monthInt);

            SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy");
            String year = yearFormat.format(date);

            SimpleDateFormat dayFormat = new SimpleDateFormat("dd");
            String day = dayFormat.format(date);

            // This string is the key for the database query, so it must match how agenda dates are
            // stored, for example year, two-digit month and two-digit day joined by "-".
            String inDate = year + "-" +  month + "-" +  day;

            _date = strToDate(inDate);

            //--------------------------------------//
            //Retrieve details lesson notes by date
            //--------------------------------------//
            Cursor c;

            c = db.getAgendaDetail(inDate,grade,subgrade);

            TextView dateText = (TextView)fContainer.findViewById(R.id.lesson_note_detail_date);

            TextView nowText = (TextView)fContainer.findViewById(R.id.lesson_note_now_detail);
            TextView laterText = (TextView)fContainer.findViewById(R.id.lesson_note_later_detail);

                int activityPlanCol = 0;
                int activityPassCol = 0;
                String activityPass = "";
                String activityPlan = "";

            dateText.setText(dayTitle);
            // Columns are found by name, so the order of columns in the query result does not
            // matter.
            if(c.getCount()>0){
                //Only the first record is shown
                c.moveToFirst();
                activityPlanCol = c.getColumnIndex("activityplan");
                activityPassCol = c.getColumnIndex("activitypass");
                activityPlan = c.getString(activityPlanCol);
                activityPass = c.getString(activityPassCol);
                nowText.setText(activityPass);
                laterText.setText(activityPlan);

            }else{

                nowText.setText(R.string.no_today_lesson_notes);
                laterText.setText(R.string.no_tomorrow_lesson_notes);


            }
            // The cursor is local and is closed here after its single row has been read.
            c.close();
            //----------------------------------------//
            //Attach event handler for close button
            //----------------------------------------//
            ImageButton bttn = (ImageButton)fContainer.findViewById(R.id.bttn_close_dialog);
            bttn.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    removeFragment();
                }
            });
        } catch (ParseException e) {
            e.printStackTrace();
        }


    }

    /**
     * getParentFragment must not be null, so this only works when the fragment was added by
     * another fragment's child manager.
     */
    private void removeFragment(){
        getParentFragment().getChildFragmentManager().beginTransaction().remove(this).commit();

    }

}
