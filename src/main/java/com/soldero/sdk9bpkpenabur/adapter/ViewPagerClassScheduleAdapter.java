/*
 * Creates a TabClassSchedule page for each pager position, passing on the weekday for that
 * position plus the grade, subgrade and context given at construction.
 */
package com.soldero.sdk9bpkpenabur.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.soldero.sdk9bpkpenabur.tab.TabClassSchedule;

/**
 * One TabClassSchedule page per school day, Monday to Friday. The day names match
 * lessons_schedule_tbl.day.
 */
public class ViewPagerClassScheduleAdapter extends FragmentStatePagerAdapter {

    /**
     * Position 0 maps to "Monday" and 4 to "Friday"; numOfTabs must be at most 5, or getItem
     * indexes past this array.
     */
    private static final String[] DAYS = {"Monday", "Tuesday", "Wednesday", "Thursday", "Friday"};

    private int numOfTabs;
    private String grade;
    private String subgrade;
    private Context ctx;

    public ViewPagerClassScheduleAdapter(FragmentManager fm, int numOfTabs, String grade, String subgrade, Context ctx) {
        super(fm);
        this.numOfTabs = numOfTabs;
        this.grade = grade;
        this.subgrade = subgrade;
        this.ctx = ctx;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentStatePagerAdapter may call getItem again for a page it dropped earlier, so a new
        // tab is built and initialised each time.
        TabClassSchedule tab = new TabClassSchedule();
        tab.init(DAYS[position], grade, subgrade, ctx);
        return tab;
    }

    @Override
    public int getCount() {
        return numOfTabs;
    }
}
