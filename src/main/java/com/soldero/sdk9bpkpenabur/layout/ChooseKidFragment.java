/*
 * Lets the user pick one child from the account's kid list and passes the choice to the hosting
 * activity. init() supplies the kid cursor and context. onCreateView falls back to querying the
 * kids of the session's account when init() was not called. It then builds the list items and a
 * parallel storage array of student numbers in row order. A row tap or a stored selection sets
 * tempSelected, and the save button hands it to MainActivity or CoreActivity. While the fragment
 * is resumed, the back key is swallowed.
 */
package com.soldero.sdk9bpkpenabur.layout;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.soldero.sdk9bpkpenabur.CoreActivity;
import com.soldero.sdk9bpkpenabur.GlobalVariable;
import com.soldero.sdk9bpkpenabur.MainActivity;
import com.soldero.sdk9bpkpenabur.R;
import com.soldero.sdk9bpkpenabur.adapter.KidListAdapter;
import com.soldero.sdk9bpkpenabur.helper.DbHelper;
import com.soldero.sdk9bpkpenabur.helper.FragmentInterface;
import com.soldero.sdk9bpkpenabur.helper.PreferenceHelper;
import com.soldero.sdk9bpkpenabur.model.KidListItem;

import java.util.ArrayList;

public class ChooseKidFragment extends Fragment {

	private KidListAdapter adapter;
	private FragmentInterface fInterface;
	private Context ctx;
	private View rootView;
	private Activity parentActivity;
	private Cursor c;
	private DbHelper db;
	private PreferenceHelper session;
	/**
	 * storage[i] holds the student number of list row i, so a list position maps straight to a
	 * child.
	 */
	private String[] storage;
	
	/**
	 * Student number of the current choice. It stays null until a row is tapped or a saved choice
	 * is found in the list.
	 */
	private String tempSelected;
	private String userid;

	private ListView listView;
	private ArrayList<KidListItem> items;
	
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
	            // Consuming the key-up of BACK keeps the user on this screen. Every other key
	            // passes through.
	            if( event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK )
	            {
	                return true;
	            }
	            return false;
	        }
	    } );
	}
	
	/**
	 * Must run before onCreateView, which reads this cursor each time the view is created.
	 */
	public void init(Cursor cursor, Context context) {
		// Get data from kid list
		this.c = cursor;
		this.ctx = context;		
		this.session = new PreferenceHelper(this.ctx);		
	}
	
	public void setInterface(FragmentInterface fInterfaceF) {
		this.fInterface = fInterfaceF;		
	}
	
	private void keepStorage(){
		storage = new String[c.getCount()];
		int i =0;
		int noIndukCol = c.getColumnIndex("noinduk");
		
		while (c.moveToNext()) {
			String noInduk = c.getString(noIndukCol);
			storage[i] = noInduk;
			i++;
		}
	}
	
	private void setButton(){
		Button submitBttn = (Button) this.rootView.findViewById(R.id.bttn_save);
		submitBttn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// tempSelected is set by tapping a row, or to the stored child re-checked on
				// start. Activities other than these two get no action.
				if (parentActivity instanceof MainActivity){
					((MainActivity) parentActivity).saveSessionKey(GlobalVariable.SESSION_SELECTED_CHILD, tempSelected);
					((MainActivity) parentActivity).checkProgress();
				} else if (parentActivity instanceof CoreActivity){
					((CoreActivity) parentActivity).changeSelectedChild(tempSelected);
				}
			}
		});
	}
	

	private void initiateKidList(){
		storage = new String[c.getCount()];
		int i =0;
		String foldername = getResources().getString(R.string.hidden_folder_name);
		items = new ArrayList<KidListItem>();
		// Starts again before the first row, as a view created again reads the same cursor.
		c.moveToPosition(-1);
		while (c.moveToNext()) {
			int nameCol = c.getColumnIndex("namaanak");
			int gradeCol = c.getColumnIndex("grade");
			int subgradeCol = c.getColumnIndex("subgrade");
			int noIndukCol = c.getColumnIndex("noinduk");
			int imageCol = c.getColumnIndex("pict");
			
			String name = c.getString(nameCol);
			String grade = c.getString(gradeCol);
			String subgrade = c.getString(subgradeCol);
			String noInduk = c.getString(noIndukCol);
			String image = c.getString(imageCol);
			

			// A subgrade holding the literal text "null" is left off. Otherwise grade and subgrade
			// are joined, e.g. "5" and "A" give "5A".
			if (!subgrade.equals("null")) {
				grade += subgrade;
			}
			

			items.add(new KidListItem(name, grade, image, noInduk, foldername));
			storage[i] = noInduk;
			i++;
		}
		

		adapter = new KidListAdapter(this.ctx, items);
		listView.setAdapter(adapter);
		
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        
        // Restores the saved child. If its student number is in storage, that row is checked and
        // becomes tempSelected. If the child is no longer listed, -1 leaves nothing checked.
        if (this.session.checkSession(GlobalVariable.SESSION_SELECTED_CHILD)){
        	int position = this.getPositionFromStorage(this.session.getSession(GlobalVariable.SESSION_SELECTED_CHILD));
        	if (position >= 0){
        		listView.setItemChecked(position, true);
        		tempSelected = storage[position];
        	}
        }
        
        this.listView.setOnItemClickListener(selectKidClickedHandler);
	}
	
	private AdapterView.OnItemClickListener selectKidClickedHandler = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
			// Row positions match storage indices because items and storage are filled in the same
			// loop.
			tempSelected = storage[position];
		}
	};
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		this.rootView = inflater.inflate(R.layout.fragment_choose_kid, container, false);
		// Kept so the save button can decide which activity receives the choice.
		parentActivity = getActivity();
		// The system may create this fragment again without init(); it lists the same account's kids.
		if (c == null) init(new DbHelper(parentActivity).getKids(new PreferenceHelper(parentActivity).getSession(GlobalVariable.SESSION_ACCOUNT_ID)), parentActivity.getApplicationContext());
		
		// Find the ListView resource. 
		listView = (ListView) this.rootView.findViewById(R.id.kid_list);
		
		initiateKidList();
		setButton();
		return rootView;
	}
	
	
	
 
	/**
	 * Linear search by student number that returns the first matching index, or -1 when there is
	 * none. E.g. storage {"A1","B2"} with "B2" gives 1.
	 */
	private int getPositionFromStorage(String selectedchild) {
		int position = -1;
		for (int i=0; i<storage.length; i++){
			if (storage[i].equals(selectedchild)){
				position = i;
				break;
			}
		}
		return position;
	}


	
}
