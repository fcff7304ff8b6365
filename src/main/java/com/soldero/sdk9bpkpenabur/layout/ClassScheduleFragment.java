/*
 * Shows a class's weekly schedule as five weekday tabs over a ViewPager whose pages come from
 * ViewPagerClassScheduleAdapter. init() looks up a child by number through DbHelper, reads its
 * grade and subgrade, and opens an agenda cursor for that class, which onDestroy closes.
 * onCreateView calls init() with the session's selected child when ctx is still null, and only
 * then calls initTab(), because the adapter is built from grade, subgrade and ctx. initTab()
 * creates the tabs and links tabs and pager so that each one follows the other.
 */
package com.soldero.sdk9bpkpenabur.layout;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.soldero.sdk9bpkpenabur.GlobalVariable;
import com.soldero.sdk9bpkpenabur.R;
import com.soldero.sdk9bpkpenabur.adapter.ViewPagerClassScheduleAdapter;
import com.soldero.sdk9bpkpenabur.helper.DbHelper;
import com.soldero.sdk9bpkpenabur.helper.PreferenceHelper;
import com.soldero.sdk9bpkpenabur.helper.FragmentInterface;

public class ClassScheduleFragment extends Fragment{
    FragmentInterface fInterface;
    View fContainer;
    private Context ctx;
    private DbHelper db;
    private Cursor c;

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private ViewPagerClassScheduleAdapter viewPagerAdapter;
    /**
     * The array length of five sets the page count through getTabCount(), and each tab shows the
     * first three letters of a name, so "Monday" becomes "Mon".
     */
    String[] dayList = new String[] {"Monday","Tuesday","Wednesday","Thursday","Friday"};

    private ListView listView;
    private String grade;
    private String subgrade;

    private TextView dayView;

    @Override
    public void onResume() {
        super.onResume();
        // The view takes focus so that key events reach this listener; a back-key release returns
        // true and is swallowed, so back does nothing here, and every other key event returns
        // false and passes on.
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

        fContainer = inflater.inflate(R.layout.fragment_class_schedule, container, false);
        // initTab() passes grade, subgrade and ctx to the adapter: set by init(), which the system
        // does not call when it creates this fragment again, so it is called here with the session.
        if (ctx == null) init(new PreferenceHelper(getActivity()).getSession(GlobalVariable.SESSION_SELECTED_CHILD), getActivity().getApplicationContext());
        initTab();
        return fContainer;
    }

    private void initTab(){

        tabLayout = (TabLayout) fContainer.findViewById(R.id.tabs_class_schedule);
        for (int i = 0; i < dayList.length; i++)
        {
            // These tabs exist before the adapter is built so that getTabCount() already returns 5
            // when it is passed in below.
            tabLayout.addTab(tabLayout.newTab().setText(dayList[i].substring(0, 3)));
        }
        viewPager = (ViewPager) fContainer.findViewById(R.id.viewpager_class_schedule);
        viewPagerAdapter = new ViewPagerClassScheduleAdapter(getChildFragmentManager(),
                tabLayout.getTabCount(),grade,subgrade,ctx);
        viewPager.setAdapter(viewPagerAdapter);

        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                //This gets called after the layout is finished, thats when we can call the setupWithViewPager function.
                tabLayout.setupWithViewPager(viewPager);
                for (int i = 0; i < dayList.length; i++)
                {
                    // setupWithViewPager rebuilds the tabs from the adapter's page titles, so the
                    // three-letter labels are set again for indexes 0 to 4, matching the five
                    // pages given to the adapter.
                    tabLayout.getTabAt(i).setText(dayList[i].substring(0, 3));
                }
            }


        });

        // A swipe on the pager updates the selected tab, and the listener below moves the pager
        // when a tab is tapped, which keeps the two in step.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    public void setInterface(FragmentInterface fInterfaceF){
        this.fInterface=fInterfaceF;
    }


    /**
     * Must run before initTab(). If no row matches nomorinduk, grade and subgrade keep their
     * earlier values and c is not assigned; the kid cursor is closed in both cases.
     */
    public void init(String nomorinduk,Context context){
        ctx = context;
        db = new DbHelper(ctx);

        Cursor kid = db.getKidDetail(nomorinduk);
        if(kid.getCount()>0){
            kid.moveToFirst();
            int gradeCol = kid.getColumnIndex("grade");
            int subgradeCol = kid.getColumnIndex("subgrade");
            grade = kid.getString(gradeCol);
            subgrade = kid.getString(subgradeCol);

            // This agenda cursor stays open for the fragment's lifetime and is closed only in
            // onDestroy.
            c= db.getAgenda(grade,subgrade);
        }
        kid.close();

    }

    @Override
    public void onDestroy() {
        // c is still null when init() found no matching child row.
        if (c != null) c.close();
        super.onDestroy();
    }

}
