/*
 * Turns each AbsentListItem into a row, inflating list_item_absent only when no recycled row is
 * handed in and copying its three text fields.
 */
package com.soldero.sdk9bpkpenabur.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.soldero.sdk9bpkpenabur.R;
import com.soldero.sdk9bpkpenabur.model.AbsentListItem;

import java.util.ArrayList;

/**
 * Rows of absent days: date, type and notes.
 */
public class AbsentListAdapter extends ArrayAdapter<AbsentListItem> {

    public AbsentListAdapter(Context context, ArrayList<AbsentListItem> items) {
        super(context, 0, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Passing parent with false gives the row the parent's layout params without attaching
            // it, because the list view attaches rows itself.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_item_absent, parent, false);
        }
        // A recycled row still holds another day's text, so all three fields are set again on
        // every call.
        AbsentListItem item = getItem(position);
        ((TextView) convertView.findViewById(R.id.absent_date_txt)).setText(item.getDate());
        ((TextView) convertView.findViewById(R.id.absent_type_txt)).setText(item.getType());
        ((TextView) convertView.findViewById(R.id.absent_detail_txt)).setText(item.getDetail());
        return convertView;
    }
}
