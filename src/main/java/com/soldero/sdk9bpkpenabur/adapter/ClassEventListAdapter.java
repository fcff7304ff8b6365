/*
 * Binds each ClassEventListItem to a list_item_event row, writing its title and its time as stored
 * into two text views.
 */
package com.soldero.sdk9bpkpenabur.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.soldero.sdk9bpkpenabur.R;
import com.soldero.sdk9bpkpenabur.model.ClassEventListItem;

import java.util.ArrayList;

/**
 * Class events of one day: title and time. ClassEventFragment already turns a time of "null" into "-".
 */
public class ClassEventListAdapter extends ArrayAdapter<ClassEventListItem> {

    public ClassEventListAdapter(Context context, ArrayList<ClassEventListItem> items) {
        super(context, 0, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflation happens only for a new row; a non-null convertView is a scrolled-off row
            // handed back for reuse.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_item_event, parent, false);
        }
        // Both fields are overwritten on each call, so a reused row never keeps an older event's
        // text.
        ClassEventListItem item = getItem(position);
        ((TextView) convertView.findViewById(R.id.event_title_txt)).setText(item.getTitle());
        ((TextView) convertView.findViewById(R.id.event_time_txt)).setText(item.getTime());
        return convertView;
    }
}
