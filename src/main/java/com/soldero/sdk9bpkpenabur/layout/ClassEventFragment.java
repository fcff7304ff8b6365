/*
 * Shows a month calendar for the selected child's class, marks each date that has a class event,
 * and lists that day's events when a date is tapped. init() looks up the child's grade and
 * subgrade and keeps a cursor of class events for the given year range. When the fragment is
 * recreated, onCreateView rebuilds these from the session. showCalendar walks that cursor to
 * colour the event dates in a Caldroid calendar, whose listener calls showEventDetail with the
 * tapped date. showEventDetail queries that day's events into a list, and tapping a row opens a
 * ClassEventDetailFragment as a child fragment.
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

import com.soldero.sdk9bpkpenabur.GlobalVariable;
import com.soldero.sdk9bpkpenabur.R;
import com.soldero.sdk9bpkpenabur.adapter.ClassEventListAdapter;
import com.soldero.sdk9bpkpenabur.helper.DbHelper;
import com.soldero.sdk9bpkpenabur.helper.PreferenceHelper;
import com.soldero.sdk9bpkpenabur.helper.FragmentInterface;
import com.soldero.sdk9bpkpenabur.model.ClassEventListItem;
import com.roomorama.caldroid.CaldroidFragment;
import com.roomorama.caldroid.CaldroidListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public class ClassEventFragment extends Fragment {

	View fContainer;
	android.widget.CalendarView calendar;
	/**
	 * Class events for the year range. init() opens it, showCalendar reads it and onDestroy closes
	 * it.
	 */
	private Cursor c;

	private Calendar cal;
	FragmentInterface fInterface;
	private Context ctx;
	private ArrayList<ClassEventListItem> items;
	private ListView listView;
	private DbHelper db;
	private ClassEventListAdapter adapter;
	private ClassEventDetailFragment _detailFragment;
	private FragmentTransaction t;
	
	private String grade;
	private String subgrade;
	
	/**
	 * Only date taps are handled. Month changes, long clicks and view creation do nothing.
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

	@Override
	public void onResume() {
		super.onResume();
		getView().setFocusableInTouchMode(true);
		getView().requestFocus();
		getView().setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (event.getAction() == KeyEvent.ACTION_UP
						&& keyCode == KeyEvent.KEYCODE_BACK) {

					// Consumes BACK so the host does not act on it while this screen is shown.
					return true;
				}
				return false;
			}
		});
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		this.fContainer = inflater.inflate(R.layout.fragment_class_event,
				container, false);
		// Define view
		listView = (ListView) this.fContainer.findViewById(R.id.class_event_detail_listview);
		// The system may create this fragment again without init(); it reads the same session.
		if (c == null) {
			PreferenceHelper session = new PreferenceHelper(getActivity());
			init(getActivity().getApplicationContext(), session.getSession(GlobalVariable.SESSION_SELECTED_CHILD), session.getSession(GlobalVariable.SESSION_START_YEAR), session.getSession(GlobalVariable.SESSION_END_YEAR));
		}
		this.showCalendar();
		return fContainer;
	}
	
	/**
	 * The student number must match a kid row, because grade and subgrade are read straight from
	 * the first row.
	 */
	public void init(Context context, String nomorInduk, String startYear, String endYear) {
		this.ctx = context;
		this.db = new DbHelper(ctx);
		Cursor kidDetail = this.db.getKidDetail(nomorInduk);
		
		
		System.out.println("== no induk: "+nomorInduk+"-- "+kidDetail.getCount());
		kidDetail.moveToFirst();
		
		this.grade = kidDetail.getString(kidDetail.getColumnIndex("grade"));
		this.subgrade = kidDetail.getString(kidDetail.getColumnIndex("subgrade"));
		kidDetail.close();
		this.c = this.db.getClassEvents(startYear, endYear, grade, subgrade);
	}

	@Override
	public void onDestroy() {
		c.close();
		super.onDestroy();
	}

	private String[] parseDateString(String date) {

		String[] result = date.split("-");

		return result;
	}

	private int convertToJulianDay(int year, int month, int day) {
		// Julian day number of a Gregorian calendar date
		int a = (14 - month) / 12; // Automatically truncates
		int y = year + 4800 - a; // This MUST be an integer (a must be an integer)
		int m = 12 * a + month - 3; // This MUST be an integer
		int jdn = (153 * m + 2) / 5 + day + y * 365 + y / 4 - y / 100 + y / 400
				- 32045;

		return jdn;

	}

	/**
	 * Zero-pads single digits: 7 gives "07", and 12 stays "12".
	 */
	private String checkDigit(int value) {
		// Transform 1 into 01 (digit)
		String result = String.valueOf(value);
		if (value < 10) {
			result = "0" + String.valueOf(value);
		}
		return result;
	}

	/**
	 * Parses "yyyy-MM-dd" in the default time zone and throws ParseException on text that does not
	 * match.
	 */
	private Date strToDate(String src) throws ParseException {
		// Define format used in the activity
		SimpleDateFormat curFormater = new SimpleDateFormat("yyyy-MM-dd");
		Date dateObj = curFormater.parse(src);

		return dateObj;
	}

	public void setInterface(FragmentInterface fInterfaceF) {
		this.fInterface = fInterfaceF;
	}

	private void showCalendar() {
		// Show calendar. Initiate calendar
		CaldroidFragment caldroidFragment = new CaldroidFragment();
		Bundle args = new Bundle();

		cal = new GregorianCalendar();
		// Calendar.MONTH counts from 0 while Caldroid's MONTH argument counts from 1, so the +1
		// turns 2 into 3 for the third month.
		args.putInt(CaldroidFragment.MONTH, cal.get(Calendar.MONTH) + 1);
		args.putInt(CaldroidFragment.YEAR, cal.get(Calendar.YEAR));
		args.putBoolean(CaldroidFragment.ENABLE_SWIPE, true);
		// Each month is drawn with only as many week rows as it needs.
		args.putBoolean(CaldroidFragment.SIX_WEEKS_IN_CALENDAR, false);

		caldroidFragment.setArguments(args);

		int i = 0;
		System.out.println("Total Class Event: " + c.getCount());
		// Starts again before the first row, as a view created again reads the same cursor.
		c.moveToPosition(-1);
		while (c.moveToNext()) {
			cal = new GregorianCalendar();
			TimeZone curTimeZone = TimeZone.getDefault();
			int dateCol = c.getColumnIndex("date");
			String startDate = c.getString(dateCol);

			String[] parsedDate = this.parseDateString(startDate);

			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
			// If the date text fails to parse, _date keeps the current time, so that date is
			// highlighted instead.
			Date _date = new Date();

			try {
				_date = df.parse(startDate);
			} catch (ParseException e) {
				e.printStackTrace();
			}

			cal.setTime(_date);

			// Highlight each date that has a class event
			ColorDrawable blue = new ColorDrawable(getResources().getColor(
					R.color.caldroid_holo_blue_light));

			caldroidFragment.setBackgroundDrawableForDate(blue, _date);
			caldroidFragment.setTextColorForDate(R.color.white, _date);
			i++;
		}

		// The colours set in the loop take effect on refresh. The listener is attached before the
		// calendar is added to the container.
		caldroidFragment.refreshView();
		caldroidFragment.setCaldroidListener(listener);

		// Attach to this fragment's container
		FragmentTransaction t = this.getChildFragmentManager().beginTransaction();
		// The calendar goes into this fragment's own child container, so each onCreateView adds a
		// fresh one.
		t.add(R.id.class_event_fragment_container, caldroidFragment).commit();
	}

	private void showEventDetail(Date date) {
		System.out.println("+++ SHOW CLASS EVENT DETAIL +++ ");
		// Heading pattern: full weekday name, day without padding, short month name and year, in
		// the default locale.
		SimpleDateFormat outFormat = new SimpleDateFormat("EEEE, d MMM yyyy");
		String dayTitle = outFormat.format(date);
		TextView titleDay = (TextView) this.fContainer
				.findViewById(R.id.class_title_event);
		titleDay.setText(dayTitle);

		TextView subtitleDay = (TextView) this.fContainer
				.findViewById(R.id.class_subtitle_event);
		subtitleDay.setText("");

		// Set listview visibility to gone
		listView.setVisibility(View.GONE);

		try {

			SimpleDateFormat monthFormat = new SimpleDateFormat("MM");
			int monthInt = Integer.parseInt(monthFormat.format(date));
			String month = this.checkDigit(monthInt);

			SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy");
			String year = yearFormat.format(date);

			SimpleDateFormat dayFormat = new SimpleDateFormat("dd");
			String day = dayFormat.format(date);

			// Rebuilds the tapped date in the same yyyy-MM-dd form that showCalendar parses, with
			// zero-padded month and day, so it can be used as the query key.
			String inDate = year + "-" + month + "-" + day;
			Date formatedDate = this.strToDate(inDate);

			// This local cursor shadows the field c, so the event cursor that showCalendar reads
			// is not touched. It is closed below in both branches.
			Cursor c = this.db.getClassEventDetail(inDate, this.grade, this.subgrade);
			if (c.getCount()>0){
				items = new ArrayList<ClassEventListItem>();
				int id;
				while (c.moveToNext()){
					// Get data from DB and put them in list

					int idCol = c.getColumnIndex("_id");
					int titleCol = c.getColumnIndex("title");
					int timeCol = c.getColumnIndex("time");
					int detailCol = c.getColumnIndex("detail");
					int notesCol = c.getColumnIndex("notes");

					// Each item carries the formatted heading as its date, which the detail view
					// then shows.
					String eventDate = dayTitle;

					String title = c.getString(titleCol);
					String time = c.getString(timeCol);
					String detail = c.getString(detailCol);
					String notes = c.getString(notesCol);
					id = c.getInt(idCol);

					// A time holding the literal text "null" is shown as "-".
					if (time.equals("null")){
						time = "-";
					}						
					items.add(new ClassEventListItem(title, time, id, eventDate, detail, notes));
				}
				
				adapter = new ClassEventListAdapter(ctx, items);
				listView.setAdapter(adapter);
				listView.setVisibility(View.VISIBLE);
				
				listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// items and the adapter are replaced together on each date tap, so
						// position indexes the list currently shown.
						ClassEventListItem _item = items.get(position);
						int eventId = _item.getId(); 
						String title = _item.getTitle();
						String time = _item.getTime();
						String eventDate = _item.getEventDate();
						String detail = _item.getDetail();
						String notes = _item.getNotes();
						
						showDialog(title, time, eventDate, detail, notes);
					}

				});
				
			} else {
				subtitleDay.setText("No class event exist for this day");
			}
			c.close();
			
			listView.invalidateViews();
		} catch (ParseException e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * The detail fragment is added to this fragment's child manager, which its removeFragment
	 * relies on. commit() runs asynchronously, so init() on the next line sets the texts before
	 * the detail view's onCreateView reads them.
	 */
	private void showDialog(String title, String time, String eventDate, String detail, String notes){
		_detailFragment = new ClassEventDetailFragment();
		Bundle args = new Bundle();
		_detailFragment.setArguments(args);
		
		FragmentTransaction t = this.getChildFragmentManager().beginTransaction();
		t.add(R.id.class_event_detail_fragment_container, _detailFragment).commit();
		
		_detailFragment.init(title, time, eventDate, detail, notes, ctx);
	}


}
