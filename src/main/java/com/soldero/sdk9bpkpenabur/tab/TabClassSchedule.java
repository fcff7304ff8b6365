/*
 * Fragment tab that lists one day's lessons for a grade and subgrade. The host calls init() with
 * day, grade, subgrade and a Context before the view is created. onCreateView then inflates the
 * layout, and initiateScheduleList reads DbHelper.getSchedule into a ScheduleData array.
 * showSchedule turns that array into ClassScheduleListItems shown in a ListView through
 * ClassScheduleListItemAdapter. onSaveInstanceState keeps the three strings so that a recreated
 * tab can call init itself from the Bundle with the application Context.
 */
package com.soldero.sdk9bpkpenabur.tab;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.soldero.sdk9bpkpenabur.R;
import com.soldero.sdk9bpkpenabur.adapter.ClassScheduleListItemAdapter;
import com.soldero.sdk9bpkpenabur.helper.DbHelper;
import com.soldero.sdk9bpkpenabur.model.ClassScheduleListItem;

import java.util.ArrayList;

public class TabClassSchedule extends Fragment {

    View fContainer;
    private ListView listView;
    private TextView announceText;
    private DbHelper db;
    private Cursor c;
    private String day;
    private ArrayList<ClassScheduleListItem> items;
    private Context ctx;
    private ScheduleData[] scheduleList;
    private String grade;
    private String subgrade;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fContainer = inflater.inflate(R.layout.tab_class_schedule, container, false);
        // The system may create this tab again without init().
        if (ctx == null) init(savedInstanceState.getString("day"), savedInstanceState.getString("grade"), savedInstanceState.getString("subgrade"), getActivity().getApplicationContext());
        // Runs on every view creation, so the schedule is queried again each time the view is
        // rebuilt.
        initiateScheduleList();
        return fContainer;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match the ones onCreateView reads back when ctx is null.
        outState.putString("day", day);
        outState.putString("grade", grade);
        outState.putString("subgrade", subgrade);
    }

    /**
     * Must run before onCreateView on a fresh instance; setting ctx also stops onCreateView from
     * reading the Bundle.
     */
    public void init(String _day, String _grade, String _subgrade, Context context) {
        day = _day;
        ctx = context;
        grade = _grade;
        subgrade = _subgrade;
    }

    public void initiateScheduleList() {
        // A new DbHelper is opened on each call and closed at the end, after the cursor.
        db = new DbHelper(ctx);

        Cursor schedule = db.getSchedule(grade, subgrade, day);
        System.out.println("-- Get data on : " + day + " - " + schedule.getCount());

        // With no rows, no adapter is attached and scheduleList keeps whatever it held before, but
        // the cursor and database are still closed below.
        if (schedule.getCount() > 0) {
            // Sized from getCount, so counter runs from 0 to count minus 1; for example, 5 rows
            // fill indices 0 to 4.
            scheduleList = new ScheduleData[schedule.getCount()];

            int counter = 0;
            // A fresh cursor sits before its first row, so moveToNext visits every row exactly
            // once.
            while (schedule.moveToNext()) {
                int timestartCol = schedule.getColumnIndex("timestart");
                int timeendCol = schedule.getColumnIndex("timeend");
                int lessonCol = schedule.getColumnIndex("lesson");

                String timestartStr = schedule.getString(timestartCol);
                String timeendStr = schedule.getString(timeendCol);
                String lessonStr = schedule.getString(lessonCol);

                scheduleList[counter] = new ScheduleData();
                scheduleList[counter].setStarttime(timestartStr);
                scheduleList[counter].setEndtime(timeendStr);
                scheduleList[counter].setLessonName(lessonStr);
                counter++;
            }

            System.out.println("=== " + scheduleList.length);
            // Called only when rows exist, because showSchedule reads scheduleList.length and each
            // element.
            showSchedule();
        }
        schedule.close();
        db.close();
    }

    /**
     * Builds a new items list on each call, so the adapter gets a replacement list rather than an
     * appended one.
     */
    private void showSchedule() {
        items = new ArrayList<ClassScheduleListItem>();

        for(int i = 0; i < scheduleList.length; i++){
            String cLessonName = scheduleList[i].getLessonName();
            String cTimeStart = scheduleList[i].getStarttime();
            String cTimeEnd = scheduleList[i].getEndtime();

            items.add(new ClassScheduleListItem(cLessonName,cTimeStart,cTimeEnd));
        }

        // Relies on fContainer already being inflated, which onCreateView does before it calls
        // initiateScheduleList.
        listView = (ListView) fContainer.findViewById(R.id.class_schedule_listview);
        ClassScheduleListItemAdapter adapter = new ClassScheduleListItemAdapter(ctx, items);
        listView.setAdapter(adapter);
    }
}
