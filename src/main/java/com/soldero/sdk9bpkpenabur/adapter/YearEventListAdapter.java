/*
 * Binds each YearEventListItem to a list_item_year_event row, writing its title and type into two
 * text views and inflating a row only when none is recycled.
 */
package com.soldero.sdk9bpkpenabur.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.soldero.sdk9bpkpenabur.R;
import com.soldero.sdk9bpkpenabur.model.YearEventListItem;

import java.util.ArrayList;

/**
 * Calendar entries of one day: title and type.
 */
public class YearEventListAdapter extends ArrayAdapter<YearEventListItem> {

    public YearEventListAdapter(Context context, ArrayList<YearEventListItem> items) {
        super(context, 0, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_item_year_event, parent, false);
        }
        // Both texts are set on every call, because a recycled row still shows a previous entry.
        YearEventListItem item = getItem(position);
        ((TextView) convertView.findViewById(R.id.year_event_title_txt)).setText(item.getTitle());
        ((TextView) convertView.findViewById(R.id.year_event_type_txt)).setText(item.getType());
        // The returned view is either the reused row or the new one, now filled with this
        // position's entry.
        return convertView;
    }
}
