/*
 * Entry screen that reads stored session values to choose login, child selection, a setup-failure
 * screen or a hand-off to CoreActivity, and drives the server calls in between. Requests go out
 * through LoginHelper or SynchHelper with this activity as delegate. Each reply comes back to
 * processFinish with its origin tag, which saves results to DbHelper and PreferenceHelper and then
 * either calls checkProgress again or sends the next request. A first run goes from login to child
 * selection; once a child is chosen it loads first-time data, then checks basic data and
 * synchronises. Later runs check basic data and then either synchronise or reload first-time data
 * when the child's grade changed, ending in CoreActivity.
 */
package com.soldero.sdk9bpkpenabur;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.soldero.sdk9bpkpenabur.helper.ConnectionResponseInterface;
import com.soldero.sdk9bpkpenabur.helper.DbHelper;
import com.soldero.sdk9bpkpenabur.helper.FormValidator;
import com.soldero.sdk9bpkpenabur.helper.FragmentInterface;
import com.soldero.sdk9bpkpenabur.helper.LoginHelper;
import com.soldero.sdk9bpkpenabur.helper.PreferenceHelper;
import com.soldero.sdk9bpkpenabur.helper.SynchHelper;
import com.soldero.sdk9bpkpenabur.layout.ChooseKidFragment;
import com.soldero.sdk9bpkpenabur.layout.LoginFragment;
import com.soldero.sdk9bpkpenabur.layout.SetupFailFragment;
import com.soldero.sdk9bpkpenabur.services.IncomingNotificationReceiver;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragments get this activity through setInterface. buttonClicked and processFinish are the
 * callbacks they and the request helpers call back into.
 */
public class MainActivity extends AppCompatActivity implements FragmentInterface, ConnectionResponseInterface {
    private final static String TAG = "MainActivity";
    //--- TO MANIPULATE DB AND INIT DB HELPER
    private DbHelper db;

    /**
     * Registered in onResume and unregistered in onPause for
     * MyFirebaseMessagingService.INTENT_FILTER, so it hears broadcasts only while this screen is
     * resumed.
     */
    private IncomingNotificationReceiver myReceiver;

    //For session
    private PreferenceHelper session;
    private SharedPreferences sp;
    private SharedPreferences.Editor e;
    /**
     * Holds at most one dialog: showProgress replaces it, and processFinish dismisses it at the
     * start of every reply.
     */
    ProgressDialog notifDialog;

    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        myReceiver = new IncomingNotificationReceiver();

        // Must run before the EXIT check and the notification loop, because both use db.
        initDB();

        // A launch with "EXIT" set to true closes the database and finishes at once, without
        // setting a layout or reading the session.
        Boolean intentExit = getIntent().getBooleanExtra("EXIT", false);
        if (intentExit){ //activity is called when exited from app
            db.close();
            finish();
        } else {
            setContentView(R.layout.activity_main);
            //Because all student notification is save here ==> setup, resynch data, etc
            //If any, always catch it
            if (getIntent().getExtras() != null) {
                // Each "message" extra is stored as a notification stamped with the current local
                // time, while other keys are only logged. A ParseException from saving is printed
                // and the loop carries on.
                for (String key : getIntent().getExtras().keySet()) {
                    Object value = getIntent().getExtras().get(key);
                    Log.d(TAG, "Key: " + key + " Value: " + value);

                    if (key.equals("message")){
                        System.out.println("=== NEW NOTIF");
                        String mssgDate = getCurrentDate();
                        try {
                            db.saveNotification(value.toString(), mssgDate);

                        } catch (ParseException e1) {
                            e1.printStackTrace();
                        }
                    }
                }
            }

            fragmentManager = getSupportFragmentManager();
            fragmentTransaction = fragmentManager.beginTransaction();

            session = new PreferenceHelper(this);

            // A stored username means a login has completed, so the setup state decides the
            // screen. Without one the login form is shown.
            if (session.checkSession(GlobalVariable.SESSION_USERNAME)) {
                checkProgress();
            } else {
                loadFragment(GlobalVariable.ORIGIN_LOGIN);
            }
        }
    }

    @Override
    public void onResume() {
        // Must stay paired with the unregister in onPause, since unregistering a receiver that is
        // not registered throws IllegalArgumentException.
        registerReceiver(myReceiver, new IntentFilter(MyFirebaseMessagingService.INTENT_FILTER));
        super.onResume();
    }

    @Override
    public void onPause() {
        unregisterReceiver(myReceiver);
        super.onPause();
    }

    @Override
    public void onStop(){
        super.onStop();
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
    }

    @Override
    public void onBackPressed(){
        // The database is closed and the activity finished before the default back handling runs.
        db.close();
        finish();
        super.onBackPressed();
    }

    public void saveSessionKey(String keyword, String value) {
        session.saveSession(keyword, value);
    }

    /**
     * CHECKING PROGRESS OF THE APP, WHETHER user has logged in before or not, and whether the initial
     * preparation has been done or not.
     * If it has been, then just check for each kid's change log intervals
     * If not yet, do the preparation for the app
     */
    public void checkProgress() {
        //-- Check whether it's the first time this app is run
        String isFirst = session.getSession(GlobalVariable.SESSION_IS_FIRST);
        // Branches: both SESSION_IS_FIRST and SESSION_SELECTED_CHILD set means setup is done. No
        // SESSION_IS_FIRST means setup is pending. SESSION_IS_FIRST without a selected child falls
        // to the last branch and opens CoreActivity directly.
        String isSelectedChild = session.getSession(GlobalVariable.SESSION_SELECTED_CHILD);

        Log.v("CHECK PROGRESS: SESSION", isFirst + " -- " + isSelectedChild);

        //When parent has done choosing the kid, here and got into core activity
        if (session.checkSession(GlobalVariable.SESSION_IS_FIRST) && session.checkSession(GlobalVariable.SESSION_SELECTED_CHILD)) {
            Log.v("NOT FIRST TIME", "--");

            System.out.println("-- Token: " + session.getSession(GlobalVariable.SESSION_REGISTER_ID));

            // Online, the token is sent if needed and then basic data is checked. Offline,
            // CoreActivity opens on today with only locally stored data.
            if (checkConnection()) {
                // The flag reads "false" after MyFirebaseInstanceIDService saves a changed token,
                // and becomes "true" only when processFinish sees a successful register reply.
                if (session.getSession(GlobalVariable.SESSION_IS_REGISTER).equals("false") || !session.checkSession(GlobalVariable.SESSION_IS_REGISTER)) {
                    System.out.println("==== not register yet");
                    //-- If token is not registered yet or has changed and need to be saved again
                    registerToken();
                }

                // The dialog stays until a reply reaches processFinish; if a token registration
                // was also sent, whichever reply arrives first dismisses it.
                showProgress("Please wait while check for updates...");
                checkBasicData();

            } else {
                /**
                 * Without an internet connection, go straight to today
                 */
                goToActivity(GlobalVariable.DESTINATION_TODAY);
            }

        } else if (!session.checkSession(GlobalVariable.SESSION_IS_FIRST)) {
            /**
             * When this doesn't exist means that it is user just login and do setup
             */
            if (!session.checkSession(GlobalVariable.SESSION_SELECTED_CHILD)) {
                // Reached right after login, because processFinish stores username and account id
                // but no selected child.
                loadFragment(GlobalVariable.DESTINATION_CHOOSE_KID);
            } else {
                //All setup here
                Log.v("FIRST TIME", "--");

                System.out.println("-- Token: " + session.getSession(GlobalVariable.SESSION_REGISTER_ID));

                // Setup needs the server. Offline, the setup-fail screen is shown, and its button
                // reruns checkProgress to retry.
                if (checkConnection()) {
                    showProgress("Please wait while preparing your application...");
                    // The first-time request and a possible token registration then run at the
                    // same time, and each reply is handled separately by origin.
                    getFirstTimeData();

                    if (session.getSession(GlobalVariable.SESSION_IS_REGISTER).equals("false") || !session.checkSession(GlobalVariable.SESSION_IS_REGISTER)) {
                        System.out.println("==== not register yet");
                        //-- If token is not registered yet or has changed and need to be saved again
                        registerToken();
                    }
                } else {
                    /**
                     * When internet connection is not connected at the first time or didn't
                     * the setup
                     */
                    loadFragment(GlobalVariable.DESTINATION_SETUP_FAIL);
                }
            }
        } else {
            /**
             * Normal app flow because it has setup before
             */
            goToActivity(GlobalVariable.DESTINATION_TODAY);
        }
    }

    /**
     * To go to the activity
     */
    private void goToActivity(String destination){
        // This activity is not finished, so it stays beneath CoreActivity.
        Intent intent = new Intent(MainActivity.this, CoreActivity.class);
        intent.putExtra("destination", destination);
        startActivity(intent);
    }

    /**
     * LOAD FRAGMENT, SHOW ACCORDING TO PARAMETER
     */
    private void loadFragment(String sectionName) {
        Log.i("--- Load Fragment Main", sectionName);

        // Each call builds a fresh transaction. replace swaps out whatever is in
        // fragment_container, and the change goes on the back stack unnamed.
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction;
        fragmentTransaction = fragmentManager.beginTransaction();

        if(sectionName.equals(GlobalVariable.ORIGIN_LOGIN)) {
            LoginFragment fragment = new LoginFragment();
            fragmentTransaction.replace(R.id.fragment_container, fragment);
            fragment.setInterface(MainActivity.this);

        } else if(sectionName.equals(GlobalVariable.DESTINATION_SETUP_FAIL)) {
            SetupFailFragment fragment = new SetupFailFragment();
            fragmentTransaction.replace(R.id.fragment_container, fragment);
            fragment.setInterface(MainActivity.this);

        } else if(sectionName.equals(GlobalVariable.DESTINATION_CHOOSE_KID)) {
            ChooseKidFragment fragment = new ChooseKidFragment();
            fragmentTransaction.replace(R.id.fragment_container, fragment);
            fragment.setInterface(MainActivity.this);
            // The list is read from DbHelper for the stored account id, i.e. from the rows
            // processFinish saved from the login reply's "kids" array.
            fragment.init(db.getKids(session.getSession(GlobalVariable.SESSION_ACCOUNT_ID)), getApplicationContext());

        } else {
            // Any other name, including an unrecognised one, falls back to the login form.
            LoginFragment fragment = new LoginFragment();
            fragmentTransaction.replace(R.id.fragment_container, fragment);
            fragment.setInterface(MainActivity.this);
        }

        fragmentTransaction.addToBackStack(null)
                .commit();
    }

    private void initDB(){
        db = new DbHelper(this);
    }

    /**
     * Check network connection is up or not
     */
    private boolean checkConnection() {
        boolean isConnected = false;
        ConnectivityManager cm =
                (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network exists, which counts as offline. A
        // network that is still connecting counts as online.
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        isConnected = activeNetwork != null &&
                activeNetwork.isConnectedOrConnecting();
        return isConnected;
    }

    private void registerToken() {
        String param = getJSON(GlobalVariable.ORIGIN_REGISTER_ID);
        Log.v("==== REGISTER TOKEN", " -" + param);

        // Each helper gets the endpoint, the origin tag and the JSON body. delegate must be set
        // before execute so the reply reaches processFinish, which branches on the same tag.
        SynchHelper conn = new SynchHelper(GlobalVariable.SAVE_TOKEN_ID, GlobalVariable.ORIGIN_REGISTER_ID, param);
        conn.delegate = this;
        conn.execute();
    }

    private void synchData() {
        String param = getJSON(GlobalVariable.ORIGIN_SYNCH);

        // Called only after a basic-data reply shows the child's grade and subgrade unchanged, or
        // no local row to compare.
        SynchHelper conn = new SynchHelper(GlobalVariable.GET_CHANGE_LOG_URL, GlobalVariable.ORIGIN_SYNCH, param);
        conn.delegate = MainActivity.this;
        conn.execute();
    }

    private void checkBasicData() {
        String param = getJSON(GlobalVariable.ORIGIN_BASIC_DATA);
        System.out.println("==== MAIN CHECK BASIC DATA - " + param);

        SynchHelper conn = new SynchHelper(GlobalVariable.GET_BASIC_DATA_URL, GlobalVariable.ORIGIN_BASIC_DATA, param);
        conn.delegate = MainActivity.this;
        conn.execute();
    }

    private void getFirstTimeData() {
        String param = getJSON(GlobalVariable.ORIGIN_FIRST_TIME);

        // Called from checkProgress during setup and from processFinish when the grade changed. A
        // successful reply marks setup as done.
        SynchHelper conn = new SynchHelper(GlobalVariable.GET_FIRST_TIME_URL, GlobalVariable.ORIGIN_FIRST_TIME, param);
        conn.delegate = this;
        conn.execute();
    }

    /**
     * To prepare the json parameter string for each request origin
     */
    public String getJSON(String origin) {
        // Every origin gets the {"param":{...}} wrapper. For example, ORIGIN_FIRST_TIME with
        // selected child X gives {"param":{"nomorinduk":"X"}}, while ORIGIN_GET_KIDS and unknown
        // origins give {"param":{}}.
        String json = "{";
        json += "\"param\":{";
        switch (origin) {
            case GlobalVariable.ORIGIN_SYNCH:
                Cursor c = db.getKidData(session.getSession(GlobalVariable.SESSION_SELECTED_CHILD));
                // With no row for the selected child, grade stays 0 and subgrade null, which
                // string concatenation sends as "0" and "null".
                int grade = 0; String subgrade = null;
                if (c.getCount() > 0){
                    c.moveToFirst();
                    int gradeCol = c.getColumnIndex("grade");
                    int subgradeCol = c.getColumnIndex("subgrade");
                    grade = c.getInt(gradeCol);
                    subgrade = c.getString(subgradeCol);
                }
                c.close();

                if (session.getSession(GlobalVariable.SESSION_LAST_MODIFY) == "" || session.getSession(GlobalVariable.SESSION_LAST_MODIFY) == null){
                    session.saveSession(GlobalVariable.SESSION_LAST_MODIFY, getCurrentDate());
                }
                json += "\"nomorinduk\": \"" + session.getSession(GlobalVariable.SESSION_SELECTED_CHILD) + "\",";
                // Only the date part of the stored modify time is sent, so changes are requested
                // by whole day.
                json += "\"datemodify\": \"" + parseDateOnly(session.getSession(GlobalVariable.SESSION_LAST_MODIFY)) + "\",";
                json += "\"grade\": \"" + grade + "\",";
                json += "\"subgrade\": \"" + subgrade + "\"";
                break;
            case GlobalVariable.ORIGIN_GET_KIDS:
                break;
            case GlobalVariable.ORIGIN_BASIC_DATA:
                json += "\"nomorinduk\": \"" + session.getSession(GlobalVariable.SESSION_SELECTED_CHILD) + "\",";
                json += "\"userid\": \"" + session.getSession(GlobalVariable.SESSION_ACCOUNT_ID) + "\"";
                break;
            case GlobalVariable.ORIGIN_FIRST_TIME:
                json += "\"nomorinduk\":\"" + session.getSession(GlobalVariable.SESSION_SELECTED_CHILD) + "\"";
                break;
            case GlobalVariable.ORIGIN_REGISTER_ID:
                json += "\"userid\": \"" + session.getSession(GlobalVariable.SESSION_ACCOUNT_ID) + "\",";
                json += "\"token\": \"" + session.getSession(GlobalVariable.SESSION_REGISTER_ID) + "\"";
                break;
            default:
                break;
        }
        json += "}";
        json += "}";
        System.out.println("=== JSON PARAM " + origin + " ==> " + json);
        return json;
    }

    /**
     * To parse the date to use only date not datetime
     */
    private String parseDateOnly(String _date){
        System.out.println("---- Parse Date Only of " + _date);
        String result = "";

        // Returns the text before the first space, which is the yyyy-MM-dd part of a
        // getCurrentDate value. The input must contain a space, because indexOf gives -1 otherwise
        // and substring(0, -1) throws.
        int firstIndex = _date.indexOf(" ");
        result = _date.substring(0, firstIndex);
        System.out.println("Parse Date " + result);

        return result;
    }

    private void checkLogin(){
        if (checkConnection()) {
            // Works only when the login form is in fragment_container. If the container is empty,
            // nothing happens and no dialog appears.
            LoginFragment fragment = (LoginFragment)getSupportFragmentManager().findFragmentById(R.id.fragment_container);
            if (fragment != null) {

                showProgress("Please wait while login process");

                String username = fragment.getUserName();
                String password = fragment.getPassword();

                // Validation is local and runs before any request. Failing it dismisses the dialog
                // just shown and shows the toast without contacting the server.
                if (fragment.validateAll()){
                    LoginHelper conn = new LoginHelper(username, password);
                    conn.delegate = this;
                    conn.execute();

                } else {
                    Toast.makeText(MainActivity.this, "Username or password is wrong", Toast.LENGTH_SHORT).show();
                    removeProgressDialog();
                }
            }
        } else {
            Toast.makeText(MainActivity.this, "There's no connection available", Toast.LENGTH_SHORT).show();
            // Offline, the login form is replaced by the setup-fail screen.
            loadFragment(GlobalVariable.DESTINATION_SETUP_FAIL);
        }
    }

    public boolean validateAll(){
        EditText name_field = (EditText) findViewById(R.id.field_username);
        EditText pass_field = (EditText) findViewById(R.id.field_password);

        // && stops at the username, so the password field is checked only when the username passes
        // FormValidator.hasText with 3.
        return FormValidator.hasText(name_field, 3)
                && FormValidator.hasText(pass_field, 3);
    }

    public void showProgress(String message) {
        // Dismissing first keeps a single dialog on screen before the reference is overwritten.
        removeProgressDialog();

        notifDialog = new ProgressDialog(this);
        notifDialog.setMessage(message);
        notifDialog.show();
    }

    private void removeProgressDialog() {
        // Does nothing when no dialog has been created yet or it is already hidden.
        if (notifDialog != null && notifDialog.isShowing()) {
            notifDialog.dismiss();
        }
    }

    @Override
    public void buttonClicked(View v) {
        // The login button runs checkLogin. The setup-fail button retries by rerunning
        // checkProgress from the stored session.
        switch (v.getId()) {
            case R.id.bttn_login_splash:
                checkLogin();
                break;
            case R.id.bttn_fail_setup:
                checkProgress();
                break;
            default:
                break;
        }
    }

    /**
     * The return from other process' connection. For example after login, check basic data, synch data, other stuff
     */
    @Override
    public void processFinish(String output, String origin) {
        JSONObject parseResult = null;
        Boolean isSuccess = false;
        Boolean isError = false;

        // Every reply, whatever its origin, dismisses the dialog first.
        removeProgressDialog();

        // A null body or text that is not a JSON object sets isError. Otherwise isSuccess comes
        // from Boolean.valueOf on "isSuccess", so only "true" in any letter case counts, and a
        // missing field leaves it false.
        if (output == null || (parseResult = parseResult(output)) == null){
            System.out.println("####### ERRRORRRR on MAIN");
            isError = true;
            Toast.makeText(MainActivity.this, "There's some error on contacting server, please try again later.", Toast.LENGTH_SHORT).show();
        } else {
            isSuccess = false;
            try {
                isSuccess = Boolean.valueOf(parseResult.getString("isSuccess"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (origin.equals(GlobalVariable.ORIGIN_LOGIN)) {
            if (!isError){
                String err = "There's some error on login process";
                // Kids are saved before the session, so a JSONException at any step leaves
                // username and account id unsaved and the user on the login form. On a refusal the
                // server's "message" is shown, or the default text if that field is absent.
                if (isSuccess){
                    //Success
                    try {
                        String username = parseResult.getString("username");
                        String userid = parseResult.getString("accountid");
                        db.saveKidsData(parseResult.getJSONArray("kids"));

                        session.saveSession(GlobalVariable.SESSION_USERNAME, username);
                        session.saveSession(GlobalVariable.SESSION_ACCOUNT_ID, userid);

                        checkProgress();

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    //Fail
                    try {
                        err = parseResult.getString("message");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Toast.makeText(MainActivity.this, err, Toast.LENGTH_SHORT).show();
                }
            }

        } else if (origin.equals(GlobalVariable.ORIGIN_FIRST_TIME)) {

            if (isError) {
                loadFragment(GlobalVariable.DESTINATION_SETUP_FAIL);
            } else {
                String err = "There's some error on first time setup";
                if (isSuccess) {
                    //Success

                    try {
                        String start_year = parseResult.getString("start_day");
                        String end_year = parseResult.getString("end_day");
                        session.saveSession(GlobalVariable.SESSION_START_YEAR, start_year);
                        session.saveSession(GlobalVariable.SESSION_END_YEAR, end_year);

                        // If loading throws, the method returns before SESSION_IS_FIRST is
                        // written, so setup stays pending; the school-year bounds above are
                        // already saved by then.
                        db.firsttimeData(parseResult);

                    } catch (JSONException | ParseException e) {
                        e.printStackTrace();
                        Toast.makeText(MainActivity.this, err, Toast.LENGTH_SHORT).show();
                        loadFragment(GlobalVariable.DESTINATION_SETUP_FAIL);
                        return;
                    }

                    session.saveSession(GlobalVariable.SESSION_IS_FIRST, "1");
                    session.saveSession(GlobalVariable.SESSION_LAST_SETUP, getCurrentDate());

                    // With SESSION_IS_FIRST and the selected child both set, checkProgress now
                    // takes its first branch: token registration if needed, then the basic-data
                    // check and synch.
                    checkProgress();
                } else {
                    //Fail
                    try {
                        err = parseResult.getString("message");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Toast.makeText(MainActivity.this, err, Toast.LENGTH_SHORT).show();

                    loadFragment(GlobalVariable.DESTINATION_SETUP_FAIL);
                }
            }

        } else if (origin.equals(GlobalVariable.ORIGIN_SYNCH)) {

            if (isError) {
                // On any synch outcome CoreActivity opens on today. A transport error just skips
                // the toast.
                goToActivity(GlobalVariable.DESTINATION_TODAY);
            } else {
                if (isSuccess) {
                    //Success
                    Toast.makeText(MainActivity.this, "Data synchronize process is success", Toast.LENGTH_SHORT).show();

                    try {
                        db.regularUpdate(parseResult);
                        // The new modify time is saved only after regularUpdate succeeds, so a
                        // failed update is requested again from the old date on the next synch.
                        session.saveSession(GlobalVariable.SESSION_LAST_MODIFY, getCurrentDate());
                        db.markKidLastUpdate(session.getSession(GlobalVariable.SESSION_SELECTED_CHILD), getCurrentDate());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                } else {
                    Toast.makeText(MainActivity.this, "Data synchronize process is fail", Toast.LENGTH_SHORT).show();
                }

                goToActivity(GlobalVariable.DESTINATION_TODAY);
            }

        }else if (origin.equals(GlobalVariable.ORIGIN_BASIC_DATA)) {

            if (isError) {
                goToActivity(GlobalVariable.DESTINATION_TODAY);
            } else {
                if (isSuccess) {
                    // Stays false when there is no local row, so the flow goes to synchData. For
                    // example, stored grade 4 "A" against reply grade 4 "B" sets it true, and
                    // getFirstTimeData reloads everything.
                    Boolean isDifferent = false;

                    try {
                        String start_year = parseResult.getString("start_day");
                        String end_year = parseResult.getString("end_day");
                        session.saveSession(GlobalVariable.SESSION_START_YEAR, start_year);
                        session.saveSession(GlobalVariable.SESSION_END_YEAR, end_year);

                        //CHECKING GRADE AND SUBGRADE
                        Cursor c = db.getKidData(session.getSession(GlobalVariable.SESSION_SELECTED_CHILD));
                        if (c.getCount() > 0){
                            c.moveToFirst();
                            int gradeCol = c.getColumnIndex("grade");
                            int subgradeCol = c.getColumnIndex("subgrade");
                            int grade = c.getInt(gradeCol);
                            String subgrade = c.getString(subgradeCol);

                            int cGrade = Integer.valueOf(parseResult.getString("grade"));
                            String cSubGrade = parseResult.getString("subgrade");

                            if (cGrade == grade && cSubGrade.equals(subgrade)) {
                                isDifferent = false;
                            } else {
                                isDifferent = true;
                            }
                        }
                        c.close();

                        // A JSONException before this line skips refreshing the kid list and keeps
                        // isDifferent as it was when the exception was thrown.
                        db.saveKidsData(parseResult.getJSONArray("kids"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    System.out.println("--- Is Different? " + isDifferent);
                    if (isDifferent){
                        getFirstTimeData();
                    } else {
                        synchData();
                    }

                } else {
                    System.out.println("===== BASIC DATA NOT SUCCESS");
                    Toast.makeText(MainActivity.this, "Data synchronize process is fail", Toast.LENGTH_SHORT).show();
                    goToActivity(GlobalVariable.DESTINATION_TODAY);
                }

            }

        }else if (origin.equals(GlobalVariable.ORIGIN_REGISTER_ID)) {

            // A transport error is silent. A refusal shows the server message and leaves the flag
            // unchanged, so the token is sent again on the next checkProgress.
            if (!isError) {
                Log.v("%%%%% MAIN Process " + origin + "  --> ", output);

                String err = "There's some error on registering token id process";
                if (isSuccess) {
                    session.saveSession(GlobalVariable.SESSION_IS_REGISTER, "true");
                    System.out.println("===== AFTER SUCCESS IS REGISTER? " + session.getSession(GlobalVariable.SESSION_IS_REGISTER));
                } else {
                    try {
                        err = parseResult.getString("message");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Toast.makeText(MainActivity.this, err, Toast.LENGTH_SHORT).show();
                }
            }

        }

    }

    /**
     * Uses the device's default time zone. parseDateOnly depends on the single space between date
     * and time in this pattern.
     */
    private String getCurrentDate(){
        Calendar c = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String formattedDate = df.format(c.getTime());
        return formattedDate;
    }

    /**
     * To parse the string result from login, basic data, resynch
     */
    private JSONObject parseResult(String result){
        // Returns null instead of throwing for text that is not a JSON object, and processFinish
        // treats that as a server error.
        JSONObject response = null;
        try {
            response = new JSONObject(result);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return response;
    }
}
