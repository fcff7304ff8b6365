/*
 * Runs the main signed-in screen: a navigation drawer whose items swap section fragments into one
 * container, a drawer header showing the selected child, and a toolbar badge counting unread
 * notifications. Server sync requests are built by getJSON, sent through SynchHelper with this
 * activity as delegate, and answered in processFinish, which stores data through DbHelper, stamps
 * dates in PreferenceHelper and refreshes the header and page. The selected child's id kept in the
 * session feeds the header, the sync parameters and most fragment inits. Push messages reach a
 * receiver registered in onCreate and unregistered in onDestroy, which saves each one and bumps
 * the badge.
 */
package com.soldero.sdk9bpkpenabur;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.soldero.sdk9bpkpenabur.helper.ConnectionResponseInterface;
import com.soldero.sdk9bpkpenabur.helper.DbHelper;
import com.soldero.sdk9bpkpenabur.helper.FragmentInterface;
import com.soldero.sdk9bpkpenabur.helper.GetImageResponseInterface;
import com.soldero.sdk9bpkpenabur.helper.GetImages;
import com.soldero.sdk9bpkpenabur.helper.ImageStorage;
import com.soldero.sdk9bpkpenabur.helper.NotificationInterface;
import com.soldero.sdk9bpkpenabur.helper.PreferenceHelper;
import com.soldero.sdk9bpkpenabur.helper.SynchHelper;
import com.soldero.sdk9bpkpenabur.layout.AbsentFragment;
import com.soldero.sdk9bpkpenabur.layout.AgendaFragment;
import com.soldero.sdk9bpkpenabur.layout.ChooseKidFragment;
import com.soldero.sdk9bpkpenabur.layout.ClassEventFragment;
import com.soldero.sdk9bpkpenabur.layout.ClassScheduleFragment;
import com.soldero.sdk9bpkpenabur.layout.EventFragment;
import com.soldero.sdk9bpkpenabur.layout.GalleryFolderFragment;
import com.soldero.sdk9bpkpenabur.layout.GalleryFragment;
import com.soldero.sdk9bpkpenabur.layout.LessonNotesFragment;
import com.soldero.sdk9bpkpenabur.layout.NewsFragment;
import com.soldero.sdk9bpkpenabur.layout.NotificationFragment;
import com.soldero.sdk9bpkpenabur.layout.ScoreFragment;
import com.soldero.sdk9bpkpenabur.layout.TodayFragment;
import com.soldero.sdk9bpkpenabur.layout.YearEventFragment;
import com.soldero.sdk9bpkpenabur.model.NavDrawerItem;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements four delegate interfaces so other objects can call back into it: fragment callbacks,
 * server responses (processFinish), downloaded images (getImageProcessFinish) and badge changes
 * (changeNotifStatus).
 */
public class CoreActivity extends AppCompatActivity implements FragmentInterface, ConnectionResponseInterface, GetImageResponseInterface, NotificationInterface {

	private FragmentManager fragmentManager;
	private FragmentTransaction fragmentTransaction;
	private PreferenceHelper session;
	private DbHelper db;

	// Navigation Drawer
    private NavigationView navigationView;
	private DrawerLayout mDrawerLayout;
	private ListView mDrawerList;
	private ActionBarDrawerToggle mDrawerToggle;
	/**
	 * Title shown while the drawer is open; onDrawerOpened swaps it in and onDrawerClosed puts
	 * mTitle back.
	 */
	private CharSequence mDrawerTitle;
	/**
	 * Current section title; setTitle keeps it updated so closing the drawer restores the
	 * section's name rather than the drawer title.
	 */
	private CharSequence mTitle;
	/**
	 * Drawer titles from resources, indexed by the numbers selectItem produces, so the array order
	 * must stay in step with that switch.
	 */
	private String[] menuTitles;
	private TypedArray menuIcons;
    /**
     * At most one progress dialog is tracked; showProgress dismisses the old one before creating a
     * new one, and processFinish dismisses it when a response arrives.
     */
    private ProgressDialog notifDialog;
    private ArrayList<NavDrawerItem> navDrawerItems;
    private Toolbar toolbar;

    //Notification badge
    private TextView ui_hot;
    /**
     * Badge count shown in ui_hot; it is reloaded from the unread count in the database each time
     * the options menu is built and reset to 0 when the shown value is zero or below.
     */
    private int hot_number = 0;

    /**
     * Receives broadcasts matching MyFirebaseMessagingService.INTENT_FILTER, stores the message
     * body and updates the badge.
     */
    private BroadcastReceiver myReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            intent.getIntExtra("MSSG_NO", hot_number);
            final String MSSG_BODY = intent.getStringExtra("MSSG_BODY");
            // The stored timestamp is the device's time of receipt in yyyy-MM-dd HH:mm:ss, not a
            // time carried in the message.
            String mssg_date = getCurrentDate();
            try {
                db.saveNotification(MSSG_BODY, mssg_date);
            }catch (ParseException e) {
                e.printStackTrace();
            }
            // Adds one to the in-memory badge count; the database's unread count is only read
            // again when the menu is rebuilt.
            editHotNumber(+1);
            //check is notification open
            if( getSupportFragmentManager().findFragmentByTag("notification") != null )
                gotoNotification();
        }

    };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_core);

        mDrawerTitle = getResources().getString(R.string.drawer_title);
        // db and session must exist before setDrawer, because setHeader inside it queries the
        // selected child through both.
        db = new DbHelper(this);
		session = new PreferenceHelper(this);

        //set navigation drawer
        setDrawer();

        // The extra names the first section and must match one of loadFragment's lowercase section
        // names; it must be present, since loadFragment calls equals on it. setDrawer has to run
        // first because loadFragment checks drawer menu items.
        String destination = getIntent().getStringExtra("destination");
        loadFragment(destination); //first page of core

        // Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
        // this activity instance.
        registerReceiver(myReceiver, new IntentFilter(MyFirebaseMessagingService.INTENT_FILTER));

	}

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(myReceiver);
        super.onDestroy();
    }

    /**
     * Handles every SynchHelper response; origin tells which request it answers (first-time setup,
     * automatic synch after a child switch, or manual resynch). A null output or text that is not
     * a JSON object marks an error and shows a toast; otherwise the "isSuccess" field decides
     * whether the data is stored.
     */
    @Override
	public void processFinish(String output, String origin) {
		Boolean isSuccess = false;
		Boolean isError = false;
        JSONObject parseResult = null;
        // Dismissed before any branch so the dialog closes on errors as well as on success.
        removeProgressDialog();
		if (output == null || (parseResult = parseResult(output)) == null) {
			isError = true;
            removeProgressDialog();
			Toast.makeText(this,
					"There's some error on contacting server, please try again later.",
					Toast.LENGTH_SHORT).show();
		} else {
			Log.v("++CORE Process " + origin + " Finish", output);
            try {
				// Boolean.valueOf yields true only for the text "true" in any letter case; any
				// other value, or a missing field caught below, leaves isSuccess false.
				isSuccess = Boolean.valueOf(parseResult.getString("isSuccess"));
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}
		if (origin.equals(GlobalVariable.ORIGIN_FIRST_TIME)) {

			// On error the toast above is the only feedback, so each origin branch does nothing
			// more.
			if (!isError) {
				String err = "There's some error on first time setup";
				if (isSuccess) {

					try {
						// If storing the first-time data throws, the method returns before the
						// session flags and last-setup date are saved and stays on the current
						// page.
						db.firsttimeData(parseResult);
					} catch (JSONException | ParseException e1) {
						e1.printStackTrace();
						Toast.makeText(this, err, Toast.LENGTH_SHORT).show();
						return;
					}

					session.saveSession(GlobalVariable.SESSION_IS_FIRST, "1");
                    session.saveSession(GlobalVariable.SESSION_LAST_SETUP, getCurrentDate());
					updateHeader();
					gotoToday();
				}else{
					try {
						// The server's "message" text replaces the default error when the field
						// exists.
						err = parseResult.getString("message");
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
					Toast.makeText(this, err, Toast.LENGTH_SHORT).show();
				}
			}

		} else if (origin.equals(GlobalVariable.ORIGIN_SYNCH)) {

			if (!isError) {
				if (isSuccess) { // If data found
					Toast.makeText(this,
							"Data synchronize process is success",
							Toast.LENGTH_SHORT).show();
					try {
						// If regularUpdate throws, the jump to the catch skips both date stamps,
						// so the next synch still asks for changes since the older date; the
						// header refresh and the move to Today still run.
						db.regularUpdate(parseResult);
						//save last modify date
						session.saveSession(GlobalVariable.SESSION_LAST_MODIFY, getCurrentDate());
						//save kid last update
						db.markKidLastUpdate(session.getSession(GlobalVariable.SESSION_SELECTED_CHILD), getCurrentDate());
					} catch (JSONException e1) {
						e1.printStackTrace();
					} catch (ParseException e1) {
						e1.printStackTrace();
					}

					// Synch after a child switch ends on the Today page with the new child's name
					// and grade in the header.
					updateHeader(); // if student name changes
					gotoToday();
					
				} else {// if data NOT found
					Toast.makeText(this,
							"Data synchronize process is fail",
							Toast.LENGTH_SHORT).show();
				}

			}

		} else if (origin.equals(GlobalVariable.ORIGIN_RESYNCH)) {

			// Manual resynch stores the same data and dates as synch but leaves the user on the
			// current page; only the header is refreshed.
			if (!isError) {

				if (isSuccess) { // If data found
					Toast.makeText(this,
							"Data synchronize process is success",
							Toast.LENGTH_SHORT).show();

					try {
						db.regularUpdate(parseResult);
						session.saveSession(GlobalVariable.SESSION_LAST_MODIFY, getCurrentDate());
						db.markKidLastUpdate(session.getSession(GlobalVariable.SESSION_SELECTED_CHILD), getCurrentDate());
					} catch (JSONException e1) {
						e1.printStackTrace();
					} catch (ParseException e1) {
						e1.printStackTrace();
					}
					updateHeader(); // if student name changes
					
				} else {// if data NOT found
					Toast.makeText(this,
							"Data synchronize process is fail",
							Toast.LENGTH_SHORT).show();
				}

			}

		}

	}

	/**
	 * Returns null instead of throwing when the text is not a JSON object, which processFinish
	 * treats as a server error.
	 */
	private JSONObject parseResult(String result) {// parse result from server
													// into a JSON object
		JSONObject response = null;
		try {
			response = new JSONObject(result);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return response;
	}

    /**
     * Uses the device's default time zone; parseDateOnly later cuts this string at its single
     * space to get the yyyy-MM-dd part.
     */
    private String getCurrentDate(){

        Calendar c = Calendar.getInstance();

        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String formattedDate = df.format(c.getTime());

        // formattedDate have current date/time
        Log.v("Change format => ", formattedDate);

        return formattedDate;

    }
	
	
	/**
	 * Builds the drawer, header and toolbar. Order matters: setToolbar must run before the
	 * getSupportActionBar calls, and menuTitles must be loaded before any item click reaches
	 * selectItem.
	 */
	private void setDrawer(){
		
		menuTitles = getResources().getStringArray(R.array.nav_drawer_items);

        navigationView = (NavigationView)findViewById(R.id.navigation_view);
        setHeader();

        setToolbar();

        // Toggles the item's check, hands its menu id to selectItem and closes the drawer.
        // Returning false tells NavigationView not to mark the item itself; the checked item is
        // set by setMenuItemSelected from loadFragment.
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {

            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {
                if (menuItem.isChecked())
                    menuItem.setChecked(false);
                else
                    menuItem.setChecked(true);

                selectItem(menuItem.getItemId());

                //Closing drawer on item click
                mDrawerLayout.closeDrawers();

                return false;
            }
        });

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setIcon(R.drawable.logo_toolbar);

		mTitle = getResources().getString(R.string.app_name);
		// Assigned after the listener above is created; that is enough because the listener only
		// uses mDrawerLayout when an item is clicked.
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

		// The toggle switches the toolbar title between mDrawerTitle and mTitle and rebuilds the
		// options menu, which also re-reads the unread badge count.
		mDrawerToggle = new ActionBarDrawerToggle(this,mDrawerLayout, R.string.drawer_open, R.string.drawer_close) {
			@Override
			public void onDrawerClosed(View view) {
                getSupportActionBar().setTitle(mTitle);
				invalidateOptionsMenu();
			}

			@Override
			public void onDrawerOpened(View drawerView) {
                getSupportActionBar().setTitle(mDrawerTitle);
				invalidateOptionsMenu();
			}
		};

		mDrawerToggle.setDrawerIndicatorEnabled(true);
		mDrawerLayout.setDrawerListener(mDrawerToggle);

        // Checks the first menu item as a default; the section loaded in onCreate then checks its
        // own item.
        setMenuItemSelected(0);

	}

    /**
     * Installs the layout's Toolbar as the action bar; every later getSupportActionBar call
     * depends on this having run.
     */
    private void setToolbar(){

        toolbar = (Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

    }
	
	private void updateHeader(){
        setHeader();
	}

    /**
     * Fills the drawer header from the selected child's row: name, grade with subgrade, and
     * profile picture. With no matching row the header keeps whatever it showed before.
     */
    private void setHeader(){
        //kid name
        Cursor selected_kid_data = null;
        selected_kid_data = db.getKidDetail(session
                .getSession(GlobalVariable.SESSION_SELECTED_CHILD));
        if(selected_kid_data.getCount() > 0){

            selected_kid_data.moveToFirst();

            // get data
            int namaanak_row = selected_kid_data.getColumnIndex("namaanak");
            int pict_row = selected_kid_data.getColumnIndex("pict");
            int grade_row = selected_kid_data.getColumnIndex("grade");
            int subgrade_row = selected_kid_data.getColumnIndex("subgrade");
            String namaanak = selected_kid_data.getString(namaanak_row);
            String grade = selected_kid_data.getString(grade_row);
            String subgrade = selected_kid_data.getString(subgrade_row);
            String pict = selected_kid_data.getString(pict_row);

            // The subgrade is appended unless it is the text "null"; grade "3" with subgrade "A"
            // shows "Grade: 3A", while "null" shows "Grade: 3".
            if(!subgrade.equals("null"))
                grade += subgrade;

            View headerView = navigationView.getHeaderView(0);
            TextView name = (TextView)headerView.findViewById(R.id.username);
            TextView stu_grade = (TextView)headerView.findViewById(R.id.grade);
            ImageView profile = (ImageView)headerView.findViewById(R.id.profile_image);

            name.setText(namaanak);
            stu_grade.setText("Grade: " + grade);

            //check if image exists
            String foldername = getResources().getString(R.string.hidden_folder_name);
            // The picture is read from the hidden local folder when already saved; otherwise
            // GetImages fetches it from PROFILE_IMAGE_URL and hands the bitmap back through
            // getImageProcessFinish.
            if(ImageStorage.checkifImageExists(pict, foldername)) {

                System.out.println("++++ IMAGE EXIST IN LOCAL");

                File file = ImageStorage.getImage("/"+pict,foldername);
                String path = file.getAbsolutePath();
                if (path != null) {
                    Bitmap b = BitmapFactory.decodeFile(path);
                    profile.setImageBitmap(b);
                }

            } else{

                System.out.println("++++ DOWNLOAD IMAGE");
                GetImages imgProfile = new GetImages(GlobalVariable.PROFILE_IMAGE_URL, profile, pict, foldername);
                imgProfile.delegate = this;
                imgProfile.execute();

            }

        }
        // The cursor is closed on both paths, including when it had no rows.
        selected_kid_data.close();

    }

    /**
     * Callback from GetImages; profile is the header ImageView passed into its constructor, so the
     * downloaded picture lands in the same view.
     */
    @Override
    public void getImageProcessFinish(Bitmap b, ImageView profile) {
        //set image
        profile.setImageBitmap(b);
    }

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Passes the change to the drawer toggle so its indicator matches the new configuration.
		super.onConfigurationChanged(newConfig);
		// Pass any configuration change to the drawer toggles
		mDrawerToggle.onConfigurationChanged(newConfig);
	}

	@Override
	public void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Syncs the toggle's indicator with the drawer's open or closed state once the activity's
		// state is restored.
		mDrawerToggle.syncState();
	}

	/**
	 * Runs again whenever the menu is invalidated (for example on drawer open and close), so the
	 * badge is re-read from the database's unread count each time and corrects any drift in
	 * hot_number.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
        View menu_hotlist = menu.findItem(R.id.stuNotification).getActionView();
        ui_hot = (TextView)menu_hotlist.findViewById(R.id.hotlist_hot);
        hot_number = db.getUnreadNotification();
        updateHotCount(hot_number);

        // Clicks on the badge's action view open the notification section; the string is passed to
        // the listener together with that view.
        new MyMenuItemStuffListener(menu_hotlist, "New notification available") {
            @Override public void onClick(View v) {
                gotoNotification();
            }
        };

		return super.onCreateOptionsMenu(menu);
	}

    /**
     * Applies a relative change: the receiver passes +1, and changeNotifStatus forwards whatever
     * delta a fragment reports.
     */
    public void editHotNumber(final int value) {
        hot_number += value;
        updateHotCount(hot_number);
    }

	/**
	 * Stores the count and shows it; zero or below hides the badge and resets the field to 0.
	 * Example: a count of 1 followed by changeNotifStatus(-1) gives 0, so the badge is hidden.
	 */
	public void updateHotCount(final int new_hot_number) {
		hot_number = new_hot_number;
		// Before the menu exists ui_hot is null, so only the field is updated; onCreateOptionsMenu
		// later replaces it with the database count.
		if (ui_hot == null) return;
		// The view change is posted to the UI thread so callers on other threads can update the
		// count.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (new_hot_number <= 0) {
					ui_hot.setVisibility(View.INVISIBLE);
                    hot_number = 0;
				} else {
					ui_hot.setVisibility(View.VISIBLE);
					ui_hot.setText(Integer.toString(new_hot_number));
				}
			}
		});
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		mDrawerLayout.isDrawerOpen(navigationView);
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// The toggle consumes the home button first so it opens and closes the drawer; only other
		// items reach the switch below.
		if (mDrawerToggle.onOptionsItemSelected(item)) {
			return true;
		}

        switch(item.getItemId()) {

            case R.id.stuSynch:
            	// The toolbar's synch action runs the same resynch as a drawer choice, including
            	// the connectivity check.
            	resynchData();
                break;
            default:

        		return super.onOptionsItemSelected(item);

        }

		return true;
	}

    /**
     * -1 marks the notification section, which has no drawer item: the title becomes
     * "Notification" and every item is unchecked.
     */
    public void setMenuItemSelected(int position){

        if(position==-1) {
            String title = "Notification";
            setTitle(title);
            resetMenuChecked();
        }else{

            navigationView.getMenu().getItem(position).setChecked(true);
            navigationView.setCheckedItem(position);
        }

    }

    /**
     * Unchecks every top-level item returned by getMenu, so no drawer entry looks active.
     */
    private void resetMenuChecked(){

        int totalMenu = navigationView.getMenu().size();

        for(int i=0; i<totalMenu; i++){

            navigationView.getMenu().getItem(i).setChecked(false);

        }
    }

	/**
	 * Delta from the notification callback; it goes straight into the badge count without touching
	 * the database.
	 */
	@Override
	public void changeNotifStatus(final int value) {
		editHotNumber(value);

	}

	private class DrawerInternalItemClickListener implements AdapterView.OnItemClickListener{

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			selectItem(position);
			
		}
		
	}

	//navigation click response
	private void selectItem(int id){

        // Turns a drawer menu id into a position in menuTitles; an id not listed keeps 0 and so
        // acts like the first title. The chosen title's text, not the id, decides what happens
        // next.
        int index = 0;
        switch(id){

            case R.id.menu_today : /* Today */
                index = 0;
                break;
            case R.id.menu_agenda : /* Agenda */
                index = 1;
                break;
            case R.id.menu_daftar_anak : /* Daftar Anak */
                index = 2;
                break;
            case R.id.menu_jadwal_kelas : /* Jadwal Kelas */
                index = 3;
                break;
            case R.id.menu_class_events : /* Class Events */
                index = 14;
                break;
            case R.id.menu_gallery : /* Gallery */
                index = 4;
                break;
            case R.id.menu_daftar_nilai : /* Daftar Nilai */
                index = 5;
                break;
            case R.id.menu_catatan_pelajaran : /* Catatan Pelajaran */
                index = 6;
                break;
            case R.id.menu_calendar : /* Calendar */
                index = 7;
                break;
            case R.id.menu_events : /* Event */
                index = 8;
                break;
            case R.id.menu_news : /* News */
                index = 9;
                break;
            case R.id.menu_absent : /* Absent */
                index = 10;
            break;
            case R.id.menu_logout : /* Logout */
                index = 12;
                break;
            case R.id.menu_exit : /* Exit */
                index = 13;
                break;

        }

		// Example: if the title at the chosen position is "Jadwal Kelas", "jadwal kelas" is passed
		// to loadFragment and "Jadwal Kelas" becomes the toolbar title.
		String destination = menuTitles[index];

        String destLowercase = destination.toLowerCase();
        
        if(destLowercase.equals("exit")) {

            // Exit closes the database, brings MainActivity back with CLEAR_TOP and an EXIT flag,
            // and finishes this activity.
            db.close();
            Intent intent = new Intent(this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("EXIT", true);
            startActivity(intent);
            finish();

        }else if(destLowercase.equals("logout")) {

            // Logout clears the stored session and then opens MainActivity.
            destroySession();
            gotoHome();

        }else if(destLowercase.equals("synch")) {

            resynchData();

        }else{

            // Any other title is treated as a section name, so it must match one of loadFragment's
            // lowercase names to show a page.
            loadFragment(destLowercase);
            setTitle(destination);

            // close the drawer
            mDrawerLayout.closeDrawer(navigationView);

        }

    
	}
	
	/**
	 * Starts MainActivity without finishing this activity or clearing the task.
	 */
	private void gotoHome(){
		Intent intent = new Intent(this, MainActivity.class);
		startActivity(intent);
	}

	public void gotoAgenda(){
		loadFragment("agenda");
	}

	public void gotoToday(){
		loadFragment("today");
	}

    /**
     * The drawer is closed too, because the badge that calls this stays reachable while the drawer
     * is open.
     */
    public void gotoNotification(){
        loadFragment("notification");
        mDrawerLayout.closeDrawer(navigationView);
    }

	
	protected void destroySession(){
		session.destroySession();
	}
	
	/**
	 * True when the active network is connected or connecting; false when there is no active
	 * network.
	 */
	private boolean checkConnection(){
		ConnectivityManager cm =
		        (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
		boolean isConnected = activeNetwork != null &&
		                      activeNetwork.isConnectedOrConnecting();
		return isConnected;
	}
	
	/**
	 * Stores the chosen child as the selected one, then runs either the first-time download (no
	 * local update date) or a change-log synch from that child's last update date.
	 */
	public void changeSelectedChild(String noInduk){
		
		//save selected child session
		saveSessionKey(GlobalVariable.SESSION_SELECTED_CHILD, noInduk);
		
		//check if child has last update!
		String lastModify = db.getKidLastUpdate(noInduk);
        System.out.println("++ LAST MODIFY " + lastModify);
		// An empty last-update date means no data has been stored for this child yet, so the full
		// first-time setup is requested.
		if(lastModify.equals("")){

            //get initial data
            showProgress("Please wait while get your initial data ...");
			getFirstTimeData();
			
		}else{

            // Copying the child's own date into the session makes getJSON's datemodify refer to
            // this child and not the one chosen before.
            session.saveSession(GlobalVariable.SESSION_LAST_MODIFY, lastModify);
            //available local data
            synchData(); //check for new data
			showProgress("Please wait while check for updates...");
		    
		}
		
	}
	
	/**
	 * Sends the first-time request for the selected child; unlike resynchData it does not check
	 * connectivity first, so a failed request comes back through processFinish's error path.
	 */
	private void getFirstTimeData(){
			
		String param = getJSON(GlobalVariable.ORIGIN_FIRST_TIME);
									
		SynchHelper conn = new SynchHelper(
				GlobalVariable.GET_FIRST_TIME_URL, GlobalVariable.ORIGIN_FIRST_TIME, param);
		conn.delegate = this;
		conn.execute();				
		
	}
	
	/**
	 * Checks connectivity first and only then shows the dialog and sends the request, so offline
	 * use just shows a toast.
	 */
	private void resynchData(){

        if (checkConnection()) {

            showProgress("Please wait while check for updates...");

            String param = getJSON(GlobalVariable.ORIGIN_RESYNCH);
            System.out.println("==== RESYNCH DATA --> "  + param);

            SynchHelper conn = new SynchHelper(
                    GlobalVariable.GET_CHANGE_LOG_URL, GlobalVariable.ORIGIN_RESYNCH, param);
            conn.delegate = this;
            conn.execute();

        }else{

            Toast.makeText(this,
                    "No connection available, please try again later.",
                    Toast.LENGTH_SHORT).show();

        }

	}

    /**
     * Sends the change-log request after a child switch; the caller shows the progress dialog
     * right after this call.
     */
    private void synchData(){

        String param = getJSON(GlobalVariable.ORIGIN_SYNCH);
        System.out.println("==== SYNCH DATA --> "  + param);

        SynchHelper conn = new SynchHelper(
                GlobalVariable.GET_CHANGE_LOG_URL, GlobalVariable.ORIGIN_SYNCH, param);
        conn.delegate = this;
        conn.execute();

    }
	
	/**
	 * Builds the request body by string concatenation in the form {"param":{...}}. For synch and
	 * resynch it carries the child id, the last-modify day, grade and subgrade; for first-time
	 * setup only the child id; for ORIGIN_GET_KIDS the param object is empty.
	 */
	public String getJSON(String origin) {// get formatted JSON, for sending
											// JSON to server

		String json = "{";
		json += "\"param\":{";

		switch (origin) {
		case GlobalVariable.ORIGIN_SYNCH:
		case GlobalVariable.ORIGIN_RESYNCH:

			Cursor c = db.getKidData(session.getSession(GlobalVariable.SESSION_SELECTED_CHILD));
            // Defaults when the child has no row: grade 0 and a null subgrade, which concatenation
            // writes as the text "null".
            int grade = 0;
            String subgrade = null;
            if(c.getCount() > 0) {
                c.moveToFirst();

                int grade_row = c.getColumnIndex("grade");
                int subgrade_row = c.getColumnIndex("subgrade");

                grade = c.getInt(grade_row);
                subgrade = c.getString(subgrade_row);
            }
            c.close();

			// A missing or empty last-modify value is filled with the current time, so
			// parseDateOnly always gets a string containing a space.
			if(session.getSession(GlobalVariable.SESSION_LAST_MODIFY) == null || session.getSession(GlobalVariable.SESSION_LAST_MODIFY).equals(""))
				session.saveSession(GlobalVariable.SESSION_LAST_MODIFY, getCurrentDate());

            json += "\"nomorinduk\": \"" + session.getSession(GlobalVariable.SESSION_SELECTED_CHILD) + "\","; // nomorinduk
			json += "\"datemodify\": \""
					+ parseDateOnly(session.getSession(GlobalVariable.SESSION_LAST_MODIFY))
					+ "\",";
            json += "\"grade\": \""
                    + grade
                    + "\",";
            json += "\"subgrade\": \""
                    + subgrade
                    + "\"";

		// Synch and resynch fall through to here and stop at this break, so no further fields are
		// added after subgrade.
		case GlobalVariable.ORIGIN_GET_KIDS:
			break;

		// For get basic info for your kid (nomorinduk and acc id)
		case GlobalVariable.ORIGIN_BASIC_DATA:
			// The basic-data request sends the child id together with the stored account id.
			json += "\"nomorinduk\": \"" + session.getSession(GlobalVariable.SESSION_SELECTED_CHILD) + "\",";
			json += "\"userid\": \"" + session.getSession(GlobalVariable.SESSION_ACCOUNT_ID) + "\""; // account
																		// id
			break;

		case GlobalVariable.ORIGIN_FIRST_TIME:

			json += "\"nomorinduk\":\""
					+ session.getSession(GlobalVariable.SESSION_SELECTED_CHILD) + "\"";
			break;

		}
		// Closes the param object and then the outer object.
		json += "}"; //close param
		json += "}";

		return json;
	}

    /**
     * Returns the text before the first space, turning yyyy-MM-dd HH:mm:ss into its date part; a
     * string with no space gives indexOf -1, and substring then throws
     * StringIndexOutOfBoundsException.
     */
    private String parseDateOnly(String _date){

        int firstIndex = _date.indexOf(" ");
        String result = _date.substring(0, firstIndex);
        System.out.println("Parse Date " + result);
        return result;
    }

	public void saveSessionKey(String keyword, String value) {
		session.saveSession(keyword, value);
	}

    /**
     * Replaces any dialog that is still showing, so two requests in a row leave only one dialog on
     * screen.
     */
    public void showProgress(String message) {

        removeProgressDialog();
        notifDialog = new ProgressDialog(this);
        notifDialog.setMessage(message);
        notifDialog.show();

    }

    private void removeProgressDialog(){

        // Safe to call repeatedly: a dialog that was never created or is already dismissed is left
        // alone.
        if (notifDialog != null && notifDialog.isShowing()) {
            notifDialog.dismiss();
        }

    }

    @Override
    public void onBackPressed() {

        // Back closes an open drawer first; only with the drawer closed does it pop the fragment
        // back stack or leave the activity.
        if (mDrawerLayout.isDrawerOpen(Gravity.START)) {
            mDrawerLayout.closeDrawer(Gravity.START);
        } else {
            super.onBackPressed();
        }

    }

    @Override
    public void setTitle(CharSequence title) {
        // Keeps mTitle in step with the action bar so the drawer toggle restores this title when
        // the drawer closes.
        mTitle = title;
        getSupportActionBar().setTitle(mTitle);
    }

    /**
     * Opens one gallery folder's images; the transaction joins the back stack, so Back returns to
     * the previous page. init is called after replace but before commit, so the data is set before
     * the fragment is attached.
     */
    public void loadGalleryFolderFragment(String folderTitle, String folderName, JSONArray imgList) {

        // update the main content by replacing fragments
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        GalleryFolderFragment fragment = new GalleryFolderFragment();
        fragmentTransaction.replace(R.id.core_fragment_container, fragment);
        fragment.init(folderTitle, folderName, imgList, getApplicationContext());
        fragmentTransaction.addToBackStack(null).commit();


    }

    public void loadGalleryFragment(){
        loadFragment("gallery");
    }

    /**
     * Replaces the container's content with the named section, passing the selected child and term
     * years where the section needs them, registering this activity as its callback and checking
     * the matching drawer item. Every transaction joins the back stack; an unknown name adds no
     * fragment but still commits an empty transaction.
     */
    private void loadFragment(String sectionName){

        Log.i("--- Load Fragment Core", sectionName);

        // update the main content by replacing fragments
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        if(sectionName.equals("today")){

            TodayFragment fragment = new TodayFragment();
            // The tag lets the push receiver and other lookups find a section with
            // findFragmentByTag; the receiver relies on the "notification" tag used below.
            fragmentTransaction.replace(R.id.core_fragment_container, fragment, "today");
            fragment.init(session.getSession(GlobalVariable.SESSION_SELECTED_CHILD), getApplicationContext());
            fragment.setInterface(this);
            setMenuItemSelected(getMenuIndex("today"));

        }else
        if(sectionName.equals("agenda")){
            AgendaFragment fragment = new AgendaFragment();
            fragmentTransaction.replace(R.id.core_fragment_container, fragment, "agenda");
            fragment.init(session.getSession(GlobalVariable.SESSION_SELECTED_CHILD), getApplicationContext());
            fragment.setInterface(this);
            setMenuItemSelected(getMenuIndex("agenda"));
        }else
        if(sectionName.equals("daftar anak")){

            System.out.println("=== OPEN KID LIST"  + getMenuIndex("daftar anak"));

            ChooseKidFragment fragment = new ChooseKidFragment();
            fragmentTransaction.replace(R.id.core_fragment_container, fragment, "daftar anak");
            fragment.setInterface(this);
            fragment.init(db.getKids(session.getSession(GlobalVariable.SESSION_ACCOUNT_ID)), getApplicationContext());
            setMenuItemSelected(getMenuIndex("daftar anak"));

        }else
        if(sectionName.equals("jadwal kelas")){
            ClassScheduleFragment fragment = new ClassScheduleFragment();
            fragmentTransaction.replace(R.id.core_fragment_container, fragment,  "jadwal kelas");
            fragment.init(session.getSession(GlobalVariable.SESSION_SELECTED_CHILD), getApplicationContext());
            fragment.setInterface(this);
            setMenuItemSelected(getMenuIndex("jadwal kelas"));

        }else
        if(sectionName.equals("events")){
            EventFragment fragment = new EventFragment();
            fragmentTransaction.replace(R.id.core_fragment_container, fragment, "events");
            fragment.init(getApplicationContext());
            fragment.setInterface(this);
            setMenuItemSelected(getMenuIndex("events"));

        }else
        if(sectionName.equals("catatan pelajaran")){

            LessonNotesFragment fragment = new LessonNotesFragment();
            fragmentTransaction.replace(R.id.core_fragment_container, fragment, "catatan pelajaran");
            fragment.init(session.getSession(GlobalVariable.SESSION_SELECTED_CHILD), getApplicationContext());
            fragment.setInterface(this);
            setMenuItemSelected(getMenuIndex("catatan pelajaran"));

        }else
        if(sectionName.equals("daftar nilai")){

            ScoreFragment fragment = new ScoreFragment();
            fragmentTransaction.replace(R.id.core_fragment_container, fragment);
            fragment.init(session.getSession(GlobalVariable.SESSION_SELECTED_CHILD), getApplicationContext());
            fragment.setInterface(this);
            setMenuItemSelected(getMenuIndex("daftar nilai"));

        }else
        if(sectionName.equals("gallery")){

            GalleryFragment fragment = new GalleryFragment();
            fragmentTransaction.replace(R.id.core_fragment_container, fragment,"daftar nilai");
            fragment.init(session.getSession(GlobalVariable.SESSION_SELECTED_CHILD), getApplicationContext());
            fragment.setInterface(this);
            setMenuItemSelected(getMenuIndex("gallery"));

        }else
        if(sectionName.equals("calendar")){

            YearEventFragment fragment = new YearEventFragment();
            fragmentTransaction.replace(R.id.core_fragment_container, fragment,"gallery");
            fragment.init(getApplicationContext());
            fragment.setInterface(this);
            setMenuItemSelected(getMenuIndex("calendar"));

        }else
        if(sectionName.equals("berita")){

            NewsFragment fragment = new NewsFragment();
            fragmentTransaction.replace(R.id.core_fragment_container, fragment,"berita");
            fragment.init(getApplicationContext());
            fragment.setInterface(this);
            setMenuItemSelected(getMenuIndex("berita"));

        }else
        if(sectionName.equals("absensi")){

            AbsentFragment fragment = new AbsentFragment();
            fragmentTransaction.replace(R.id.core_fragment_container, fragment,"calendar");
            fragment.init(session.getSession(GlobalVariable.SESSION_SELECTED_CHILD), session.getSession(GlobalVariable.SESSION_START_YEAR), session.getSession(GlobalVariable.SESSION_END_YEAR), getApplicationContext());
            fragment.setInterface(this);
            setMenuItemSelected(getMenuIndex("absensi"));

        }else
        if(sectionName.equals("notification")){

            NotificationFragment fragment = new NotificationFragment();
            fragmentTransaction.replace(R.id.core_fragment_container, fragment,"notification");
            fragment.init(getApplicationContext());
            fragment.setInterface(this);
            // The notification section has no drawer item, so -1 unchecks every item and sets the
            // title directly.
            setMenuItemSelected(-1);

        }
        else
        if(sectionName.equals("class events")){

            ClassEventFragment fragment = new ClassEventFragment();
            fragmentTransaction.replace(R.id.core_fragment_container, fragment,"class events");
            fragment.init(getApplicationContext(), session.getSession(GlobalVariable.SESSION_SELECTED_CHILD), session.getSession(GlobalVariable.SESSION_START_YEAR), session.getSession(GlobalVariable.SESSION_END_YEAR));
            fragment.setInterface(this);
            setMenuItemSelected(getMenuIndex("class events"));

        }

        // Commit the transaction
        fragmentTransaction.addToBackStack(null).commit();

    }

    /**
     * Maps a section name to its menu id, then returns that item's position among getMenu's items,
     * which is what setMenuItemSelected expects. A name not in the switch, or an item not found,
     * falls back to position 0.
     */
    private int getMenuIndex(String title){

        int index = 0;
        switch(title){

            case "today" : /* Today */
                index = R.id.menu_today;
                break;
            case "agenda" : /* Agenda */
                index = R.id.menu_agenda;
                break;
            case "daftar anak" : /* Daftar Anak */
                index = R.id.menu_daftar_anak;
                break;
            case "jadwal kelas" : /* Jadwal Kelas */
                index = R.id.menu_jadwal_kelas;
        break;
            case "daftar nilai" : /* Daftar Nilai */
                index = R.id.menu_daftar_nilai;
                break;
            case "gallery" : /* Gallery */
                index = R.id.menu_gallery;
                break;
            case "catatan pelajaran" : /* Catatan Pelajaran */
                index = R.id.menu_catatan_pelajaran;
                break;
            case "calendar" : /* Calendar */
                index = R.id.menu_calendar;
                break;
            case "events" : /* Event */
                index = R.id.menu_events;
        break;
            case "berita" : /* News */
                index = R.id.menu_news;
        break;
            case "absensi" : /* Absent */
                index = R.id.menu_absent;
        break;
            case "logout" : /* Logout */
                index = R.id.menu_logout;
        break;
            case "exit" : /* Exit */
                index = R.id.menu_exit;
                break;

            case "class events" : /* Class Events */
                index = R.id.menu_class_events;
                break;

        }

        // findItem looks through submenus too, while the loop below only compares against the
        // top-level items returned by getItem.
        MenuItem item = navigationView.getMenu().findItem(index);
        System.out.println( title + " -> " + index + " item: " + item );

        // position of the item within the navigation menu
        for(int i=0; i<navigationView.getMenu().size(); i++){

            // Compares references, so only the same MenuItem object that findItem returned counts
            // as a match.
            if(item == navigationView.getMenu().getItem(i)){

                return i;

            }

        }
        return 0;

    }

	@Override
	public void buttonClicked(View v) {

        v.getId();
		
	}
	
}
