/*
 * Shows a month calendar from the Caldroid library that colours each date having an event within
 * eight months either side of today, and lists a date's events when it is tapped. init opens the
 * database helper and queries that range into a cursor held for the fragment's life. onCreateView
 * runs init if the cursor is unset, then showCalendar rewinds and walks it to mark dates. A tap
 * flows through the listener field to showEventDetail, which runs its own query for that day, and
 * onDestroy closes the held cursor and the helper.
 */
package com.soldero.sdk9bpkpenabur.layout;

import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CalendarView;
import android.widget.ListView;
import android.widget.TextView;

import com.soldero.sdk9bpkpenabur.R;
import com.soldero.sdk9bpkpenabur.adapter.YearEventListAdapter;
import com.soldero.sdk9bpkpenabur.helper.DbHelper;
import com.soldero.sdk9bpkpenabur.helper.FragmentInterface;
import com.soldero.sdk9bpkpenabur.model.YearEventListItem;
import com.roomorama.caldroid.CaldroidFragment;
import com.roomorama.caldroid.CaldroidListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class YearEventFragment extends Fragment {
    private Context ctx;
    private Calendar cal;
    /**
     * Items for the tapped date, rebuilt on each selection that finds events.
     */
    private ArrayList<YearEventListItem> items;
    private YearEventListAdapter adapter;

    View fContainer;
    CalendarView calendar;
    private ListView listView;
    private DbHelper db;
    private String grade;
    private String subgrade;

    FragmentInterface fInterface;
    /**
     * Cursor over the calendar range: opened by init, reread by showCalendar and closed in
     * onDestroy.
     */
    private Cursor c;

    @Override
    public void onResume() {
        super.onResume();
        this.getView().setFocusableInTouchMode(true);
        this.getView().requestFocus();
        this.getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if ((event.getAction() == KeyEvent.ACTION_UP) && keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        fContainer = inflater.inflate(R.layout.fragment_year_calendar, container, false);

        // Set the list view
        listView = (ListView) fContainer.findViewById(R.id.year_event_detail_listview);
        // The system may create this fragment again without init().
        if (c == null) init(getActivity().getApplicationContext());

        // Needs the cursor from init, since it walks that cursor.
        showCalendar();

        return fContainer;
    }

    /**
     * The range is the current month shifted by 8 each way, wrapping the year, with the day of the
     * month kept as it is. Month 3 gives a lower month of 7 in the previous year (3 - 8 = -5, plus
     * 12) and an upper month of 11 in the same year; month 5 gives an upper month of 1 in the next
     * year (13 - 12).
     */
    public void init(Context context) {
        this.ctx = context;

        // open database connection
        db = new DbHelper(this.ctx);

        Calendar today = new GregorianCalendar();
        int day = today.get(Calendar.DAY_OF_MONTH);
        int month = today.get(Calendar.MONTH) + 1;
        int year = today.get(Calendar.YEAR);

        int minInterval = 8;
        int current_min_month = month - minInterval;
        int min_month;
        int min_year;
        if (current_min_month <= 0) {
            min_month = current_min_month + 12;
            min_year = year - 1;
        } else {
            min_month = current_min_month;
            min_year = year;
        }
        String showMinMonth = "";
        if (min_month < 10) {
            showMinMonth = "0" + String.valueOf(min_month);
        } else {
            showMinMonth = String.valueOf(min_month);
        }
        String ddMin = min_year + "-" + showMinMonth + "-" + day;

        int maxInterval = 8;
        int current_max_month = month + maxInterval;
        int max_month;
        int max_year;
        if (current_max_month > 12) {
            max_month = current_max_month - 12;
            max_year = year + 1;
        } else {
            max_month = current_max_month;
            max_year = year;
        }
        String showMaxMonth = "";
        if (max_month < 10) {
            showMaxMonth = "0" + String.valueOf(max_month);
        } else {
            showMaxMonth = String.valueOf(max_month);
        }
        String ddMax = max_year + "-" + showMaxMonth + "-" + day;

        System.out.println("Year Event min => " + ddMin + " to " + ddMax);
        // The cursor is kept and read by showCalendar each time the view is built.
        this.c = db.getCalendar(ddMin, ddMax);
    }

    /**
     * Splits a yyyy-MM-dd string on hyphens into year, month and day parts.
     */
    private String[] parseDateString(String date) {
        String[] result = date.split("-");

        return result;
    }

    /**
     * Integer-only Gregorian to Julian Day Number conversion: a is 1 for January and February,
     * moving the year start to March so a leap day falls at its end, and m counts months from
     * March as 0.
     */
    private int convertToJulianDay(int year, int month, int day) {
        int a = (14 - month) / 12;
        int y = year + 4800 - a;
        int m = month + 12 * a - 3;

        int jd = day + (153 * m + 2) / 5 + 365 * y + y / 4 - y / 100 + y / 400 - 32045;
        return jd;
    }

    /**
     * Left-pads values below 10 with a zero, so 7 becomes 07 and 12 stays 12.
     */
    private String checkDigit(int value) {
        String str = String.valueOf(value);
        if (value < 10) {
            str = "0" + String.valueOf(value);
        }
        return str;
    }

    /**
     * Parses yyyy-MM-dd into a Date in the default time zone, throwing ParseException on text it
     * cannot read.
     */
    private Date strToDate(String src) throws ParseException {
        SimpleDateFormat curFormater = new SimpleDateFormat("yyyy-MM-dd");
        Date dateObj = curFormater.parse(src);

        return dateObj;
    }

    public void setInterface(FragmentInterface fInterfaceF) {
        this.fInterface = fInterfaceF;
    }

    @Override
    public void onDestroy() {
        c.close();
        db.close();
        super.onDestroy();
    }

    /**
     * ======================================== YEAR CALENDAR PANE
     */

    // build the calendar and highlight every date that has an event
    private void showCalendar() {
        // Setup caldroid fragment
        CaldroidFragment caldroidFragment = new CaldroidFragment();

        // Setup arguments
        Bundle args = new Bundle();
        // Caldroid counts months from 1, so the Calendar month gets 1 added.
        this.cal = new GregorianCalendar();
        args.putInt(CaldroidFragment.MONTH, this.cal.get(Calendar.MONTH) + 1);
        args.putInt(CaldroidFragment.YEAR, this.cal.get(Calendar.YEAR));
        args.putBoolean(CaldroidFragment.ENABLE_SWIPE, true);
        args.putBoolean(CaldroidFragment.SIX_WEEKS_IN_CALENDAR, false);
        caldroidFragment.setArguments(args);

        int i = 0;
        System.out.println("Total Event: " + this.c.getCount());
        // Rewinds first because the cursor outlives view recreation, and an earlier pass leaves it
        // past the last row.
        this.c.moveToPosition(-1);
        while (this.c.moveToNext()) {
            this.cal = new GregorianCalendar();

            int dateCol = c.getColumnIndex("date");
            String startDate = c.getString(dateCol);
            this.parseDateString(startDate);

            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
            Date _date = new Date();
            try {
                // If parsing fails, _date keeps the current time it was given above, so the
                // current date is coloured instead.
                _date = df.parse(startDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            this.cal.setTime(_date);

            ColorDrawable blue = new ColorDrawable(this.getResources().getColor(R.color.caldroid_holo_blue_light));
            // Each event date gets a light blue background and white text; a date seen twice just
            // gets the same colours again.
            caldroidFragment.setBackgroundDrawableForDate(blue, _date);
            caldroidFragment.setTextColorForDate(R.color.white, _date);

            i++;
        }

        caldroidFragment.refreshView();
        // The listener is attached before the calendar is added to the child container, so taps go
        // to showEventDetail from the start.
        caldroidFragment.setCaldroidListener(listener);
        getChildFragmentManager().beginTransaction()
                .add(R.id.year_event_fragment_container, caldroidFragment).commit();
    }

    /**
     * Only onSelectDate acts; the other callbacks are left empty.
     */
    final CaldroidListener listener = new CaldroidListener() {
        @Override
        public void onSelectDate(Date date, View view) {
            showEventDetail(date);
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
     * Sets the heading from the tapped date, clears the subtitle and hides the list, then queries
     * that day's events by a yyyy-MM-dd key. The list is shown again only when rows come back;
     * otherwise the subtitle says the day has no events.
     */
    private void showEventDetail(Date date) {
        System.out.println("+++ SHOW CALENDAR DETAIL +++ ");
        SimpleDateFormat outFormat = new SimpleDateFormat("EEEE, d MMM yyyy");
        String dayTitle = outFormat.format(date);

        TextView titleDay = (TextView) fContainer.findViewById(R.id.title_year_event);
        titleDay.setText(dayTitle);

        TextView subtitleDay = (TextView) fContainer.findViewById(R.id.subtitle_year_event);
        subtitleDay.setText("");

        listView.setVisibility(View.GONE);

        try {
            SimpleDateFormat monthFormat = new SimpleDateFormat("MM");
            // The month is formatted, parsed and padded again, which gives the same two digits;
            // the key ends with the dd-formatted day.
            int monthInt = Integer.parseInt(monthFormat.format(date));
            String month = checkDigit(monthInt);

            SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy");
            String year = yearFormat.format(date);

            SimpleDateFormat dayFormat = new SimpleDateFormat("dd");
            String day = dayFormat.format(date);

            String inDate = year + "-" + month + "-" + day;
            // strToDate is the call in this block that declares ParseException, which the catch
            // below handles.
            this.strToDate(inDate);

            Cursor c = db.getCalendarDetail(inDate);
            if (c.getCount() > 0) {
                items = new ArrayList<>();
                // Each row becomes an item with its event title and type, and with the heading
                // text as its date.
                while (c.moveToNext()) {
                    int idCol = c.getColumnIndex("_id");
                    int titleCol = c.getColumnIndex("event");
                    int typeCol = c.getColumnIndex("type");

                    String eventDate = dayTitle;
                    String title = c.getString(titleCol);
                    String type = c.getString(typeCol);
                    int id = c.getInt(idCol);

                    items.add(new YearEventListItem(title, eventDate, type));
                }

                // A new adapter replaces any earlier one each time a date with events is tapped.
                adapter = new YearEventListAdapter(ctx, items);
                listView.setAdapter(adapter);

                listView.setVisibility(View.VISIBLE);
            } else {
                subtitleDay.setText("No event exist for this day");
            }
            c.close();

            listView.invalidateViews();
        } catch (ParseException e) {
            e.printStackTrace();
        }

    }
}
