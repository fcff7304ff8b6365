/*
 * Shows the agenda entry for one date, grade and subgrade as a titled list of labelled details;
 * both a close button and Back remove it. init stores the date, grade, subgrade and context and
 * opens a DbHelper. onCreateView then calls showAgendaDetail, which formats the date as a
 * yyyy-MM-dd key, queries getAgendaDetail, and maps the first row's columns onto eight labels for
 * AgendaDetailListAdapter. init has to run before the view is created, because showAgendaDetail
 * reads every field it sets.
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
import android.widget.ListView;
import android.widget.TextView;

import com.soldero.sdk9bpkpenabur.R;
import com.soldero.sdk9bpkpenabur.adapter.AgendaDetailListAdapter;
import com.soldero.sdk9bpkpenabur.helper.DbHelper;
import com.soldero.sdk9bpkpenabur.helper.FragmentInterface;
import com.soldero.sdk9bpkpenabur.model.AgendaDetailItem;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class AgendaDetailFragment extends Fragment {
	View fContainer;
	FragmentInterface fInterface ;
	private Date date;
	private String grade, subgrade;
	private Context ctx;
	private DbHelper db;
	private Cursor c;
	private ListView listView;
	private AgendaDetailListAdapter adapter;
	private Calendar cal;
	android.widget.CalendarView calendar;
	
	public AgendaDetailFragment(){
		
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
                // Consumes the release of Back and removes this fragment from the parent's child
                // manager, so the activity does not handle the key.
                if( event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK )
                {
                   removeFragment();
                   return true;
                }
                return false;
            }
        } );
	}
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		fContainer = inflater.inflate(R.layout.fragment_agenda_detail, container, false);
		
		listView = (ListView) fContainer.findViewById(R.id.agenda_detail_list);
		
		showAgendaDetail();
		
		return fContainer;
    }
    
    public void init(Date _date, String _grade, String _subgrade, Context context){
		date = _date;
		grade = _grade;
		subgrade = _subgrade;
		ctx = context;
		db 	= new DbHelper(ctx);
		
		System.out.println("AGENDA DETAIL INIT");
    }
    
    /**
     * Splits a yyyy-MM-dd string on hyphens into year, month and day parts, in that order.
     */
    private String[] parseDateString(String date){
    	String[] result = date.split("-");
    	return result;
    }
    
    /**
     * Converts a Gregorian date to a Julian Day Number in integer arithmetic. Z is 1 for January
     * and February and 0 otherwise, so the year is counted from March. Month 1 gives adj_month
     * 1+12-3 = 10 and month 3 gives 0, which lets (153*adj_month+2)/5 count the days before each
     * month.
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
    
    /**
     * Left-pads values below 10 with a zero, so 7 becomes "07" and 12 stays "12".
     */
    private String checkDigit(int number){
    	String output = String.valueOf(number);
    	if(number < 10){
    		output = "0" + String.valueOf(number);
    	}
    	
    	return output;
    }
    
    private Date strToDate(String src) throws ParseException
	{
	    // The pattern matches the key built in showAgendaDetail; parse throws ParseException for
	    // text that does not fit it.
	    SimpleDateFormat curFormater = new SimpleDateFormat("yyyy-MM-dd");
	    Date dateObj = curFormater.parse(src);
	    
		return dateObj;
	}
    
    private void showAgendaDetail(){
    	System.out.println("+++ RENDER AGENDA DETAIL");
    	
		// Formats the full weekday name, the unpadded day, the short month and the four-digit
		// year, in the device's default locale.
		SimpleDateFormat outFormat = new SimpleDateFormat("EEEE, d MMM yyyy");
		String dayTitle = outFormat.format(date);
		
		//Assign title
		TextView titleDay = (TextView) fContainer.findViewById(R.id.title_agenda);
		titleDay.setText(dayTitle);
		
		//Assign subtitle
		TextView subtitleDay = (TextView) fContainer.findViewById(R.id.subtitle_agenda);
		subtitleDay.setText("");
		
		// The list stays gone unless a row is found, so an empty day shows only the title and the
		// no-agenda subtitle.
		listView.setVisibility(View.GONE);
		
		try {
			//Parse month
			SimpleDateFormat monthFormat = new SimpleDateFormat("MM");
			int 			monthInt = Integer.parseInt(monthFormat.format(date));
			//Change to 2 digits format
			String 			month 	= checkDigit(monthInt);
			
			//Parse Year
			SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy");
			String		 year = yearFormat.format(date);
			
			//Parse Date
			SimpleDateFormat dayFormat = new SimpleDateFormat("dd");
			String 			day = dayFormat.format(date);
			
			// Builds the yyyy-MM-dd key that the agenda query matches on; for a month value of 7,
			// checkDigit yields "07".
			String inDate = year + "-" + month + "-" + day;
			
			//Convert to date format
			@SuppressWarnings("unused")
			Date 			columnDate = strToDate(inDate);
			
			//Select agenda detail for the date, grade and subgrade
			Cursor c = db.getAgendaDetail(inDate, grade, subgrade);
			
			if (c.getCount() > 0){
				// Only the first row is used; further rows for the same date, grade and subgrade
				// are not shown.
				c.moveToFirst();
				
				//Get column
				int id				= c.getColumnIndex("_id");
				int starttime		= c.getColumnIndex("starttime");
				int endtime			= c.getColumnIndex("endtime");
				int uniformtype 	= c.getColumnIndex("uniformtype");
				int activitytype	= c.getColumnIndex("activitytype");
				int booktobring		= c.getColumnIndex("booktobring");
				int othertobring 	= c.getColumnIndex("othertobring");
				int preparelist		= c.getColumnIndex("preparelist");
				int notes			= c.getColumnIndex("notes");
				int homework		= c.getColumnIndex("homework");
				
				//Get Value
				int agendaid		= c.getInt(id);
				String starttimeStr	= c.getString(starttime);
				String endtimeStr	= c.getString(endtime);
				String uniformtypeStr
						= c.getString(uniformtype);
				String activitytypeStr
						= c.getString(activitytype);
				String booktobringStr
						= c.getString(booktobring);
				String othertobringStr
						= c.getString(othertobring);
				String preparelistStr
						= c.getString(preparelist);
				String notesStr		= c.getString(notes);
				String homeworkList = c.getString(homework);
				
				// titleList and detailList are parallel arrays: index i of one labels index i of
				// the other, so both must change together.
				String[] titleList = new String[8];
				titleList[0] = "Active school hours";
				titleList[1] = "Uniform to wear";
				titleList[2] = "Activity type";
				titleList[3] = "Book to bring";
				titleList[4] = "Other things to bring";
				titleList[5] = "Preparation list";
				titleList[6] = "Homework list";
				titleList[7] = "Notes";
				
				String[] detailList = new String[8];
				detailList[0] = starttimeStr + "-" + endtimeStr;
				detailList[1] = uniformtypeStr;
				detailList[2] = activitytypeStr;
				detailList[3] = booktobringStr;
				detailList[4] = othertobringStr;
				detailList[5] = preparelistStr;
				detailList[6] = homeworkList;
				detailList[7] = notesStr;
				
				ArrayList<AgendaDetailItem> items = new ArrayList<AgendaDetailItem>();
				
				for(int i=0; i < titleList.length; i++){
					// Pairs whose text is the literal string "null" are left out, so the list can
					// hold fewer than eight rows.
					if(!detailList[i].equals("null")){
						items.add(new AgendaDetailItem(titleList[i], detailList[i]));
					}
				}
				
				//Load content
				adapter = new AgendaDetailListAdapter(ctx, items);
				
				listView.setAdapter(adapter);
				
				listView.setVisibility(View.VISIBLE);
			} else {
				subtitleDay.setText("No agenda for this day");
			}
			c.close();
			
			// Forces rows already on screen to redraw against the new adapter.
			listView.invalidateViews();
			
			ImageButton bttn = (ImageButton) fContainer.findViewById(R.id.bttn_close_dialog);
			bttn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					removeFragment();
				}
			});
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}
	
	private void removeFragment(){
		// Requires this fragment to be hosted in a parent fragment's child manager, as
		// AgendaFragment does; commit schedules the removal rather than performing it at once.
		this.getParentFragment().getChildFragmentManager().beginTransaction().remove(this).commit();
	}
    
    
}
