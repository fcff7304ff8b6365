/*
 * Shows a month calendar for a child's class with every agenda date highlighted, and opens an
 * AgendaDetailFragment below it for a tapped date. init resolves the child's grade and subgrade
 * through getKidDetail and opens the agenda cursor for them. onCreateView calls showCalendar,
 * which marks each cursor date on a new CaldroidFragment and attaches listener. The agenda cursor
 * is held from init until onDestroy, and the grade and subgrade stored by init are passed to each
 * detail fragment.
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

public class AgendaFragment extends Fragment {
	View fContainer;
	FragmentInterface fInterface ;
	private String grade, subgrade;
	private Context ctx;
	private DbHelper db;
	private Cursor c;
	private ListView listView;
	private AgendaDetailListAdapter adapter;
	private FragmentTransaction t;
	private Calendar cal;
	android.widget.CalendarView calendar;
	private AgendaDetailFragment _detailFragment;
	
	/**
	 * Only a date tap does anything: it replaces the detail pane with that date's agenda; month
	 * changes, long clicks and view creation are ignored.
	 */
	final CaldroidListener listener = new CaldroidListener() {
	    
		@Override
	    public void onSelectDate(Date date, View view) {
			showAgendaDetail(date);
	    }
	    
	    @Override
	    public void onChangeMonth(int month, int year) {

	    }
	    
	    @Override
	    public void onLongClickDate(Date date, View view){
	        
	    }
	    
	    @Override
	    public void onCaldroidViewCreated() {
	        
	    }
	};
	
	public AgendaFragment(){
		
	}
	
	@Override
    public void onResume() {
        super.onResume();

        this.getView().setFocusableInTouchMode(true);
        this.getView().requestFocus();
        this.getView().setOnKeyListener( new View.OnKeyListener() 
        {
            @Override
            public boolean onKey( View v, int keyCode, KeyEvent event )
            {
                // Consumes the release of Back, so Back does nothing while this fragment has
                // focus.
                if( event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK )
                {
                   return true;
                }
                return false;
            }
        } );
	}
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		fContainer = inflater.inflate(R.layout.fragment_agenda, container, false);
		
		listView = (ListView) fContainer.findViewById(R.id.agenda_detail_list);
		
		showCalendar();
		
		return fContainer;
    }
    
    /**
     * Must run before onCreateView, because showCalendar reads c; if no kid row matches, grade,
     * subgrade and c stay null and the calendar shows no highlights.
     */
    public void init(String nomorinduk, Context context){
		ctx = context;
		db 	= new DbHelper(ctx);
		
		Cursor kid = db.getKidDetail(nomorinduk);
		
		if (kid.getCount() > 0){
			kid.moveToFirst();
			
			int gradeCol 	= kid.getColumnIndex("grade");
			int subgradeCol	= kid.getColumnIndex("subgrade");
			
			grade	= kid.getString(gradeCol);
			subgrade= kid.getString(subgradeCol);
			
			c = db.getAgenda(grade, subgrade);

		} 
		// The kid cursor is needed only for grade and subgrade, so it is closed at once, while c
		// stays open.
		kid.close();
    }

	@Override
	public void onDestroy() {
		// c is null when init found no kid row.
		if (c != null) c.close();
		super.onDestroy();
	}
    
    private String[] parseDateString(String date){
    	String[] result = date.split("-");
    	return result;
    }
    
    /**
     * Uses the same Julian Day Number formula as AgendaDetailFragment; for month 2, Z is 1 and
     * adj_month is 11, the last month of a March-based year.
     */
    private int convertToJulianDay(int year, int month, int day){
    	int			Z 	= ( 14 - month ) / 12 ;
		int			adj_year
						= year + 4800 - Z ;
		int			adj_month
						= month + 12 * Z - 3 ;
		int			jdn	= (153 * adj_month + 2) / 5
						+ day + 365 * adj_year
						+ (adj_year / 4)
						- (adj_year / 100)
						+ (adj_year / 400)
						- 32045;
		return jdn;
    }
    
    private String checkDigit(int number){
    	String output = String.valueOf(number);
    	if(number < 10){
    		output = "0" + String.valueOf(number);
    	}
    	
    	return output;
    }
    
    private Date strToDate(String src) throws ParseException
	{
	    SimpleDateFormat curFormater = new SimpleDateFormat("yyyy-MM-dd");
	    Date dateObj = curFormater.parse(src);
	    
		return dateObj;
	}
	
	public void setInterface(FragmentInterface fInterfaceF){
		this.fInterface = fInterfaceF;
	}
	
	private void showCalendar(){
		CaldroidFragment caldroidFragment = new CaldroidFragment();
		Bundle args = new Bundle();
	    cal = new GregorianCalendar();
	    // Calendar.MONTH counts from 0, so adding 1 gives the 1 to 12 month that the calendar
	    // arguments take; January's 0 becomes 1.
	    args.putInt(CaldroidFragment.MONTH, cal.get(Calendar.MONTH) + 1);
	    args.putInt(CaldroidFragment.YEAR, cal.get(Calendar.YEAR));
	    args.putBoolean(CaldroidFragment.ENABLE_SWIPE, true);
	    args.putBoolean(CaldroidFragment.SIX_WEEKS_IN_CALENDAR, false);
	    caldroidFragment.setArguments(args);
	    
	    // With no kid row there is no agenda cursor, and no date is highlighted.
	    int recordCount = c == null ? 0 : c.getCount();
	    int incr = 0;
	    
	    // Starts again before the first row, as a view created again reads the same cursor.
	    if (c != null) c.moveToPosition(-1);
	    // moveToNext returns false on an empty cursor, so with zero agenda rows the loop is
	    // skipped and no date is highlighted.
	    while (c != null && c.moveToNext()){
	    	cal = new GregorianCalendar(TimeZone.getDefault());
	    	
	    	int columnDate	= c.getColumnIndex("date");
	    	String startDate 		= c.getString(columnDate);
	    	
	    	parseDateString(startDate);
			DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
	    	Date _date = new Date();
	    	
	    	// If a stored date does not fit yyyy-MM-dd, _date keeps the current time from new
	    	// Date(), so the current day is highlighted for that row.
	    	try {
				_date = df.parse(startDate);
			} catch (ParseException e) {
				e.printStackTrace();
			}
    	    	
	    	cal.setTime(_date);
	    	
	    	ColorDrawable blue = new ColorDrawable(getResources().getColor(R.color.caldroid_holo_blue_light));
	    	//highlight each date that has an agenda,
	    	//and set its text color to white
	    	caldroidFragment.setBackgroundDrawableForDate(blue, _date);
	    	// The text color is passed as a resource id, while the background above is a drawable
	    	// built from a resolved color.
	    	caldroidFragment.setTextColorForDate(R.color.white, _date);
	    	
	    	incr++;
	    }
	    	    
	    caldroidFragment.refreshView();
	    caldroidFragment.setCaldroidListener(listener);

	    // The calendar goes into this fragment's child manager; each new view from onCreateView
	    // adds another CaldroidFragment.
	    t = getChildFragmentManager().beginTransaction();
	    t.add(R.id.agenda_fragment_container, caldroidFragment).commit();
	}
	
	public void removeAgendaDetail(){
		FragmentTransaction t = getChildFragmentManager().beginTransaction();
		// When no detail has been shown yet, nothing is removed and the begun transaction is never
		// committed.
		if (_detailFragment != null) {
			t.remove(_detailFragment).commit();
		}
	}
	
	private void showAgendaDetail(Date date){
		System.out.println("==== SHOW AGENDA DETAIL" + date);
		_detailFragment = new AgendaDetailFragment();
		Bundle args = new Bundle();
	    // The bundle is empty; the detail fragment gets its data through init below instead.
	    _detailFragment.setArguments(args);
		FragmentTransaction t = getChildFragmentManager().beginTransaction();
	    // Each tap replaces the detail shown before, so _detailFragment is the only one.
	    t.replace(R.id.agenda_detail_fragment_container, _detailFragment).commit();
		// commit only schedules the transaction, so this init, running on the main thread,
		// completes before the detail fragment's onCreateView reads the date and class it sets.
		_detailFragment.init(date, grade, subgrade, ctx);
		System.out.println("-- Detail fragment? " + _detailFragment);
	}
    
    
}
