/*
 * Shows a Caldroid month calendar with each event day highlighted, and lists the events of a
 * tapped day beneath it; tapping a listed event opens an EventDetailFragment in a child container.
 * init() opens a cursor of events starting from a date eight months back, showCalendar() walks
 * that cursor to colour each event date, and the cursor stays open until onDestroy. A date
 * selection goes from the CaldroidListener to showEventDetail(), which runs its own query for that
 * exact yyyy-MM-dd day. onCreateView calls init() itself when the cursor is still null, so
 * showCalendar() always has rows to read.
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
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.soldero.sdk9bpkpenabur.R;
import com.soldero.sdk9bpkpenabur.adapter.EventListAdapter;
import com.soldero.sdk9bpkpenabur.helper.DbHelper;
import com.soldero.sdk9bpkpenabur.helper.FragmentInterface;
import com.soldero.sdk9bpkpenabur.model.EventListItem;
import com.roomorama.caldroid.CaldroidFragment;
import com.roomorama.caldroid.CaldroidListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public class EventFragment extends Fragment{
    FragmentInterface fInterface;
    View fContainer;
    private Context ctx;
    private DbHelper db;
    private Cursor c;
    private EventListAdapter adapter;
    private ArrayList<EventListItem> items;
    private ListView listView;
    private EventDetailFragment _detailFragment;
    private Calendar cal;
    private String grade;
    private String subgrade;
    private FragmentTransaction t;

    android.widget.CalendarView calendar;
    // Calendar date selection listener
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
    @Override
    public void onResume() {
        super.onResume();
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if( event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK ) {
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        fContainer = inflater.inflate(R.layout.fragment_event, container, false);
        // showCalendar() reads the cursor that init() fills; the system may create this fragment
        // again without init().
        if (c == null) init(getActivity().getApplicationContext());
        listView = (ListView)fContainer.findViewById(R.id.event_detail_listview);
        showCalendar();
        return fContainer;
    }

    public void init(Context context){
        ctx = context;
        db = new DbHelper(ctx);
        final Calendar today = new GregorianCalendar();

        final int day = today.get(Calendar.DATE);
        int m = today.get(Calendar.MONTH)+1;

        // The start date is eight months back, wrapping into the previous year. For example, with
        // m = 3 the value 3 - 8 = -5 becomes 7, and the year drops by one.
        int month = m-8;
        int year = today.get(Calendar.YEAR);
        if (month <= 0) {
            month += 12;
            year -= 1;
        }
        // The month is padded to two digits but the day is not, so day 5 in month 7 gives
        // "<year>-07-5". This string is the argument to getEvents.
        String showMonth = month<10 ? ("0"+month):String.valueOf(month);
        String dd = year+"-"+showMonth+"-"+ day;
        System.out.println("Min time => " + dd);
        c= db.getEvents(dd);

    }

    private String[] parseDateString(String date){

        // A yyyy-MM-dd string splits into three parts: year, month and day.
        String[] result = date.split("-");
        return result;
    }
    /**
     * Integer formula for a day number from a Gregorian date. a is 1 for months 1 and 2 and 0 for
     * the rest, so January and February count as months 13 and 14 of the year before.
     */
    private int convertToJulianDay(int y,int m,int d){
        int a= (14-m)/12;
        int y2 = y+4800-a;
        int m2 = m+12*a-3;
        int jdn = d+(153*m2+2)/5+365*y2+y2/4-y2/100+y2/400-32045;
        return jdn;
    }

    private String checkDigit (int number)
    {
        // Pads values from 0 to 9 with a leading zero, so 7 becomes "07" and 12 stays "12".
        return number <= 9 ? "0" + number : String.valueOf(number);
    }

    private Date strToDate(String src) throws ParseException {
        // Parses in the device's default time zone and throws ParseException on text that does not
        // match yyyy-MM-dd.
        SimpleDateFormat curFormater = new SimpleDateFormat("yyyy-MM-dd");
        Date dateObj = curFormater.parse(src);
        return dateObj;
    }

    public void setInterface(FragmentInterface fInterfaceF){
        this.fInterface=fInterfaceF;
    }

    @Override
    public void onDestroy() {
        // c is non-null here once onCreateView has run, since that method calls init() when c is
        // null.
        c.close();
        super.onDestroy();
    }

    private void showCalendar(){

        final CaldroidFragment caldroidFragment = new CaldroidFragment();
        final Bundle args = new Bundle();
        cal = new GregorianCalendar();

        // Calendar.MONTH runs from 0 to 11, but Caldroid takes months 1 to 12, hence the +1; the
        // calendar opens on the current month.
        args.putInt(CaldroidFragment.MONTH, cal.get(Calendar.MONTH) + 1);
        args.putInt(CaldroidFragment.YEAR, cal.get(Calendar.YEAR));
        args.putBoolean(CaldroidFragment.ENABLE_SWIPE, true);
        args.putBoolean(CaldroidFragment.SIX_WEEKS_IN_CALENDAR, false);

        caldroidFragment.setArguments(args);


        int evCount = c.getCount();
        int i=0;
        System.out.println("Total Event: "+ c.getCount());
        // This loop leaves the cursor past the last row, so it is moved back first for a view
        // created again.
        c.moveToPosition(-1);
        while (c.moveToNext()) {

            cal = new GregorianCalendar();
            TimeZone timeZone = TimeZone.getDefault();


            int dateCol = c.getColumnIndex("date");
            String startDate = c.getString(dateCol);
            String [] strDate = parseDateString(startDate);
            //  yyyy-MM-dd
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");

            Date _date = new Date();
            try {
                // A row whose date fails to parse keeps _date as the current time, so today's cell
                // is coloured for that row instead.
                _date = df.parse(startDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            cal.setTime(_date);


                    // Each event day gets a blue background and white text; a date that appears in
                    // several rows is coloured again with the same values.
                    ColorDrawable blue = new ColorDrawable(getResources().getColor(R.color.caldroid_holo_blue_light));

            // For date background
            caldroidFragment.setBackgroundDrawableForDate(blue, _date);

            caldroidFragment.setTextColorForDate(R.color.white, _date);
            i++;
        }

        // Setup listener
        caldroidFragment.refreshView();
        caldroidFragment.setCaldroidListener(listener);
        // Attach to this fragment
        getChildFragmentManager().beginTransaction()
                .add(R.id.event_fragment_container, caldroidFragment)
                .commit();

    }

    private void showEventDetail(Date date){
        System.out.println("+++ SHOW EVENT DETAIL +++ ");
        // The pattern gives the full weekday, the unpadded day, the short month name and the year;
        // the result is also passed on as each event's date text.
        SimpleDateFormat outFormat = new SimpleDateFormat("EEEE, d MMM yyyy");

        String dayTitle = outFormat.format(date);

        TextView titleDay = (TextView) fContainer.findViewById(R.id.title_event);
        titleDay.setText(dayTitle);
        TextView subtitleDay = (TextView) fContainer.findViewById(R.id.subtitle_event);
        subtitleDay.setText("");

        // The list is hidden first, so a day with no events shows only the subtitle message set
        // further down.
        listView.setVisibility(View.GONE);
        try{
            // Rebuilds the tapped date as yyyy-MM-dd, the form that getEventDetail is queried
            // with; "dd" already pads the day, and checkDigit pads the month.
            SimpleDateFormat formatM = new SimpleDateFormat("MM");
            int monthInt = Integer.parseInt(formatM.format(date));
            String month = checkDigit(monthInt);
            SimpleDateFormat formatY = new SimpleDateFormat("yyyy");
            String year = formatY.format(date);
            SimpleDateFormat formatD = new SimpleDateFormat("dd");
            String day = formatD.format(date);
            String inDate = year+"-"+month+"-"+day;
            Date _date = strToDate(inDate);

            // This local cursor hides the field c, so the calendar's cursor is left untouched;
            // this one is closed before the method returns.
            Cursor c = db.getEventDetail(inDate);
            if(c.getCount()>0){
                items = new ArrayList<EventListItem>();
                while (c.moveToNext()){

                    int idCol = c.getColumnIndex("_id");
                    int titleCol = c.getColumnIndex("title");
                    int timeCol = c.getColumnIndex("time");
                    int detailCol = c.getColumnIndex("detail");
                    int notesCol = c.getColumnIndex("notes");

                    String title = c.getString(titleCol);
                    String time = c.getString(timeCol);
                    String detail = c.getString(detailCol);
                    String notes = c.getString(notesCol);
                    int id = c.getInt(idCol);
                    // A time stored as the text "null" is shown as "-".
                    if(time.equals("null"))
                        time="-";

                    items.add(new EventListItem(title,time,id,dayTitle,detail,notes));
                }
                adapter=new EventListAdapter(ctx, items);



                listView.setAdapter(adapter);
                listView.setVisibility(View.VISIBLE);
                // The click position indexes items, which this call replaces for each selected
                // day, so it always matches the list on screen.
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(final AdapterView<?> parent, final View view,
                                            final int position, final long id) {

                        EventListItem _item = items.get(position);
                        String listItemId = String.valueOf(_item.getId());
                        String title = _item.getTitle();
                        String time = _item.getTime();
                        String eventDate = _item.getEventDate();
                        String detail = _item.getDetail();
                        String notes = _item.getNotes();

                        showDialog(title,time,eventDate,detail,notes);
                    }
                });
            }else{
                subtitleDay.setText("No event exist for this day");
            }
            c.close();
            listView.invalidateViews();
        }catch (ParseException e){
            e.printStackTrace();
        }
    }

    private void showDialog(String title,String time, String eventDate, String detail,String notes){

        // The Bundle stays empty; the values are handed over through init() after commit(), which
        // is asynchronous, so the detail fragment has them before its view is built. Each tap adds
        // another detail fragment to the container.
        _detailFragment = new EventDetailFragment();
        Bundle args = new Bundle();

        _detailFragment.setArguments(args);

        FragmentTransaction t = getChildFragmentManager().beginTransaction();
        t.add(R.id.event_detail_fragment_container, _detailFragment).commit();
        _detailFragment.init(title, time, eventDate, detail, notes, ctx);
    }


}
