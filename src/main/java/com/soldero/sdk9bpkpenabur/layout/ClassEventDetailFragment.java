/*
 * Shows one class event's date, title, time, topic and notes in a child fragment that has a close
 * button. The parent must call init() with the texts before the view is created, since
 * onCreateView fills the views straight from those fields. The close button and the back key both
 * remove this fragment through the parent fragment's child fragment manager, so it has to be added
 * there.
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
import com.soldero.sdk9bpkpenabur.helper.DbHelper;
import com.soldero.sdk9bpkpenabur.helper.FragmentInterface;

public class ClassEventDetailFragment extends Fragment {

	private Cursor c;
	private Context ctx;
	View fContainer;
	FragmentInterface fInterface;
	private DbHelper db;
	
	/**
	 * Display texts set by init(). _notes must not be null, since showEventDetail compares it.
	 */
	private String _title;
	private String _time;
	private String _eventDate;
	private String _detail;
	private String _notes;
	
	@Override
	public void onResume() {
	    super.onResume();
	    getView().setFocusableInTouchMode(true);
	    getView().requestFocus();
	    getView().setOnKeyListener( new View.OnKeyListener()
	    {
	        @Override
	        public boolean onKey( View v, int keyCode, KeyEvent event )
	        {
	            // Back closes only this detail view and is consumed, so the host does not handle
	            // it too.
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
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.fContainer = inflater.inflate(R.layout.class_event_list_detail, container, false);
		this.showEventDetail();
		return fContainer;
	}
	

	
	public void init(String title, String time, String eventDate, String detail, String notes, Context context){
		this._title = title;
		this._time = time;
		this._eventDate = eventDate;
		this._detail = detail;
		this._notes = notes;
		this.ctx = context;
	}

	private void showEventDetail(){
		TextView dateText = (TextView) fContainer.findViewById(R.id.class_event_detail_date);
		dateText.setText(this._eventDate);
		
		TextView titleText = (TextView) fContainer.findViewById(R.id.class_event_detail_title);
		titleText.setText(this._title);
		
		TextView timeText = (TextView) fContainer.findViewById(R.id.class_event_detail_time);
		timeText.setText(this._time);
		
		TextView detailText = (TextView) fContainer.findViewById(R.id.class_event_topic_detail);
		detailText.setText(this._detail);
		
		// A notes value of "-" means there are no notes. In that case the notes heading is blanked
		// and the notes text view is not set.
		if (this._notes.equals("-")){
			TextView notesTitleText = (TextView) fContainer.findViewById(R.id.class_event_notes_title_detail);
			notesTitleText.setText(" ");
		} else {
			TextView notesText = (TextView) fContainer.findViewById(R.id.class_event_notes_detail);
			notesText.setText(this._notes);
		}
		
		
		
		ImageButton bttn = (ImageButton) fContainer.findViewById(R.id.bttn_close_dialog);
		bttn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				removeFragment();
			}
		});
	}
	
	private void removeFragment(){
		// getParentFragment() returns a fragment only when this one was added through a fragment's
		// child manager, as ClassEventFragment.showDialog does.
		getParentFragment().getChildFragmentManager().beginTransaction().remove(this).commit();
	}

}
