/*
 * Shows one class's weekly lesson schedule, one weekday at a time. init() must run first: it
 * stores the context, opens the DbHelper, reads the child's grade and subgrade by student number
 * and keeps an agenda cursor, which onDestroy closes. onCreateView then titles the screen with the
 * class, wires the five day buttons and loads Monday. A day button click clears the selection of
 * the others and calls getScheduleDetail, which swaps the list's cursor for that day's rows.
 */
package com.soldero.sdk9bpkpenabur.layout;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SimpleCursorAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.soldero.sdk9bpkpenabur.R;
import com.soldero.sdk9bpkpenabur.helper.DbHelper;
import com.soldero.sdk9bpkpenabur.helper.FragmentInterface;

public class BakClassScheduleFragment extends Fragment {

	private DbHelper db;
	private Cursor c;
	private Context ctx;
	View fContainer;
	FragmentInterface fInterface;
	private ListView listView;
	private TextView dayView;
	private String grade;
	private String subgrade;
	
	/**
	 * Order matters: index 0 is loaded and preselected first, button ids are built from these
	 * names, and the click switch maps ids back to these indices.
	 */
	String[] dayList = new String[]{"Monday", "Tuesday", "Wednesday",
			"Thursday", "Friday"};
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.v("---- CREATE VIEW ", "CLASS SCHEDULE"); 
		fContainer = inflater.inflate(R.layout.fragment_class_schedule, container, false);

		listView = (ListView) fContainer.findViewById(R.id.schedule_list);
		dayView = (TextView) fContainer.findViewById(R.id.title_day);
		TextView titleClass = (TextView) fContainer.findViewById(R.id.title_schedule_class);
		titleClass.setText("JADWAL KELAS "+grade+" "+subgrade);
		setButton();
		getScheduleDetail(dayList[0]);
		
		return fContainer;
	}
	
	public void setInterface(FragmentInterface fInterfaceF) {
		this.fInterface = fInterfaceF;		
	}


	/**
	 * grade, subgrade and the agenda cursor are set only when the student number matches a row.
	 * The kid cursor is closed either way.
	 */
	public void init(String nomorinduk, Context context){
		this.ctx = context;
		this.db = new DbHelper(ctx);
		Cursor kid = this.db.getKidDetail(nomorinduk);
		if (kid.getCount()>0){
			kid.moveToFirst();
			int gradeCol = kid.getColumnIndex("grade");
			int subgradeCol = kid.getColumnIndex("subgrade");
			this.grade = kid.getString(gradeCol);
			this.subgrade = kid.getString(subgradeCol);
			
			this.c = this.db.getAgenda(this.grade, this.subgrade);
		}
		kid.close();
	}

	@Override
	public void onDestroy() {
		if (c != null) c.close();
		super.onDestroy();
	}

	/**
	 * The list is hidden first so that a day with no rows shows nothing. SimpleCursorAdapter reads
	 * the cursor in place, so the schedule query must include an _id column. The adapter keeps its
	 * cursor open until the next call swaps it out.
	 */
	private void getScheduleDetail(String day) {
		listView.setVisibility(View.GONE);
		listView.invalidateViews();
		this.dayView.setText(day);
		Cursor schedule = this.db.getSchedule(this.grade, this.subgrade, day);
		// Closes the cursor of the day shown before.
		if (listView.getAdapter() != null) ((SimpleCursorAdapter) listView.getAdapter()).changeCursor(null);
		if (schedule.getCount()>0){
			String[] fromColumns = new String[]{"timestart", "timeend", "lesson"};
			
			SimpleCursorAdapter adapter = new SimpleCursorAdapter(this.ctx, 
					R.layout.class_schedule_list_item, 
					schedule, 
					fromColumns,
					new int[]{R.id.schedule_time_start_txt,R.id.schedule_time_finish_txt,R.id.schedule_lesson_txt}, 
					0);
			listView.setAdapter(adapter);
			listView.setVisibility(View.VISIBLE);
		} else {
			// With no rows there is no adapter to own the cursor, so it is closed here.
			schedule.close();
		}
	}
	
	private void setButtonState(View v){
		v.setSelected(!v.isSelected());
	}
	
	private void setButton(){
		// Day buttons are looked up by name, e.g. "bttn_monday"
		final Button[] dayButtons = new Button[this.dayList.length];
		for (int i=0; i<this.dayList.length; i++){
			String bttnName = "bttn_"+this.dayList[i].toLowerCase();
			int bttnId = this.ctx.getResources().getIdentifier(bttnName, "id", this.ctx.getPackageName());
			Button bttn = (Button) this.fContainer.findViewById(bttnId);
			dayButtons[i] = bttn;
			// Matches the Monday schedule that onCreateView loads.
			if (i==0){
				bttn.setSelected(true);
			}
			
			bttn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Only the clicked button stays selected.
					for (Button dayButton : dayButtons) {
						dayButton.setSelected(false);
					}
					v.setSelected(true);
					int currentId = v.getId();
					int selectedIndex = 0;
					// Any id not listed keeps index 0, so the Monday schedule is loaded.
					switch(currentId){
						case R.id.bttn_monday:
							selectedIndex = 0;
							break;
						case R.id.bttn_tuesday:
							selectedIndex = 1;
							break;
						case R.id.bttn_wednesday:
							selectedIndex = 2;
							break;
						case R.id.bttn_thursday:
							selectedIndex = 3;
							break;
						case R.id.bttn_friday:
							selectedIndex = 4;
							break;
					}
					
					getScheduleDetail(dayList[selectedIndex]);
				}
			});
		}
		
	}
	
}
