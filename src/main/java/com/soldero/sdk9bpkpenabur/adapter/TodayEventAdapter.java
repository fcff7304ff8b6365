/*
 * Binds each TodayEventListItem to a list_item_today_event row, writing its time and title into
 * two text views and reusing rows the list view hands back.
 */
package com.soldero.sdk9bpkpenabur.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.soldero.sdk9bpkpenabur.R;
import com.soldero.sdk9bpkpenabur.model.TodayEventListItem;

import java.util.ArrayList;

/**
 * Events of one date in the today view: time and title.
 */
public class TodayEventAdapter extends ArrayAdapter<TodayEventListItem> {

    public TodayEventAdapter(Context context, ArrayList<TodayEventListItem> items) {
        super(context, 0, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A new row is inflated only when there is none to recycle; false leaves attaching it
            // to the list view.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_item_today_event, parent, false);
        }
        // Both texts are set on every call, so a reused row shows only this event.
        TodayEventListItem item = getItem(position);
        ((TextView) convertView.findViewById(R.id.today_event_time_txt)).setText(item.getTime());
        ((TextView) convertView.findViewById(R.id.today_event_title_txt)).setText(item.getTitle());
        return convertView;
    }
}
