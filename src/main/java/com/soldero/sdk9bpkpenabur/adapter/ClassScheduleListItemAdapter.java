/*
 * Binds each ClassScheduleListItem to a class_schedule_list_item row, sending start time, end time
 * and lesson name to their own text views in the order of the constructor's list.
 */
package com.soldero.sdk9bpkpenabur.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.soldero.sdk9bpkpenabur.R;
import com.soldero.sdk9bpkpenabur.model.ClassScheduleListItem;

import java.util.ArrayList;

/**
 * One day's lessons: start time, end time and lesson name.
 */
public class ClassScheduleListItemAdapter extends ArrayAdapter<ClassScheduleListItem> {

    public ClassScheduleListItemAdapter(Context context, ArrayList<ClassScheduleListItem> items) {
        // With layout id 0, ArrayAdapter has no usable layout of its own, so getView must keep
        // inflating the row itself.
        super(context, 0, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.class_schedule_list_item, parent, false);
        }
        // All three texts are set on every call, because recycled rows keep their previous values.
        ClassScheduleListItem item = getItem(position);
        ((TextView) convertView.findViewById(R.id.schedule_time_start_txt)).setText(item.getTimestart());
        ((TextView) convertView.findViewById(R.id.schedule_time_finish_txt)).setText(item.getTimeend());
        ((TextView) convertView.findViewById(R.id.schedule_lesson_txt)).setText(item.getLessonname());
        return convertView;
    }
}
