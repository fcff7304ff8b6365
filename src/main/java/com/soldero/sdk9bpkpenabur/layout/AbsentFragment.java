/*
 * Shows a child's absence records for a school-year range as a count line and a list. init opens a
 * DbHelper cursor for the student number and years. onCreateView falls back to session values when
 * init has not run, then showContent turns each cursor row into an AbsentListItem for
 * AbsentListAdapter. The cursor lives from init until onDestroy closes it, and every view created
 * in between reads it again.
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
import android.widget.ListView;
import android.widget.TextView;

import com.soldero.sdk9bpkpenabur.GlobalVariable;
import com.soldero.sdk9bpkpenabur.R;
import com.soldero.sdk9bpkpenabur.adapter.AbsentListAdapter;
import com.soldero.sdk9bpkpenabur.helper.DbHelper;
import com.soldero.sdk9bpkpenabur.helper.FragmentInterface;
import com.soldero.sdk9bpkpenabur.helper.PreferenceHelper;
import com.soldero.sdk9bpkpenabur.model.AbsentListItem;

import java.util.ArrayList;

public class AbsentFragment extends Fragment {
	
	FragmentInterface fInterface ;
	private Context ctx;
	private DbHelper db;
	private Cursor c;
	private ListView listView;
	private ArrayList<AbsentListItem> items;
	private AbsentListAdapter adapter;
	private String nomorinduk, start_year, end_year;
	View fContainer;
	
	private PreferenceHelper session;
	
	public AbsentFragment(){
		
	}
	
	@Override
    public void onResume() {
        super.onResume();

        // Taking focus lets the key listener receive key events; only the release of Back is
        // consumed, so Back does nothing while this fragment is shown.
        this.getView().setFocusableInTouchMode(true);
        this.getView().requestFocus();
        this.getView().setOnKeyListener( new View.OnKeyListener() 
        {
            @Override
            public boolean onKey( View v, int keyCode, KeyEvent event )
            {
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
		fContainer = inflater.inflate(R.layout.fragment_absent, container, false);

		listView = (ListView) fContainer.findViewById(R.id.absent_listview);
		// The system may create this fragment again without init(); it reads the same session.
		if (c == null) {
			PreferenceHelper session = new PreferenceHelper(getActivity());
			// getSession returns empty strings for missing keys, so the query still runs when no
			// child or years are saved.
			init(session.getSession(GlobalVariable.SESSION_SELECTED_CHILD), session.getSession(GlobalVariable.SESSION_START_YEAR), session.getSession(GlobalVariable.SESSION_END_YEAR), getActivity().getApplicationContext());
		}
		
		showContent();
		
		return fContainer;
    }
    
    /**
     * When this is called before onCreateView, c is already set, so the session fallback there is
     * skipped and these arguments are used.
     */
    public void init(String _nomorinduk, String _start_year, String _end_year, Context context){
    	System.out.println("CREATE ABSENT: " + _nomorinduk + " , " + _start_year + " - " + _end_year);
    	
    	this.ctx = context;
		this.nomorinduk = _nomorinduk;
		this.start_year = _start_year;
		this.end_year = _end_year;
		this.db = new DbHelper(this.ctx);
		this.c = this.db.getAbsent(this.nomorinduk, this.start_year, this.end_year);
		
		
    }
    
    public void setInterface(FragmentInterface fInterfaceF){
    	this.fInterface = fInterfaceF;
    }

	@Override
	public void onDestroy() {
		// Releases the cursor that init opened, which stayed open for every view created in
		// between.
		c.close();
		super.onDestroy();
	}
	
	private void showContent(){
		items = new ArrayList<AbsentListItem>();
		
		TextView notes = (TextView) fContainer.findViewById(R.id.absent_note);
		// The count is the cursor's row count, so three rows give "Total absent : 3 days".
		String notes_content = "Total absent : " + c.getCount() + " days";
		notes.setText(notes_content);
		
		// The list stays hidden when the cursor is empty, leaving only the zero-count note
		// visible.
		listView.setVisibility(View.INVISIBLE);
		
		if (c.getCount() > 0){
			// Starts again before the first row, as a view created again reads the same cursor.
			c.moveToPosition(-1);
			while(c.moveToNext()) {
				int dateCol			= c.getColumnIndex("date");
				int detailCol 		= c.getColumnIndex("notes"); 
				int typeCol			= c.getColumnIndex("type");
				
				String date 		= c.getString(dateCol);
				String detail		= c.getString(detailCol);
				// The type is upper-cased for display, so "abc" is shown as "ABC".
				String type			= c.getString(typeCol).toUpperCase();
				
								
				items.add(new AbsentListItem(date, type, detail));
			}
			
			//Load content
			adapter = new AbsentListAdapter(this.ctx, items);
			
			listView.setAdapter(adapter);
			
			listView.setVisibility(View.VISIBLE);
		}
	}
}
