/*
 * Binds each NotificationListItem to a list_item_notification row by writing its date and body;
 * the id stays in the item and is not shown.
 */
package com.soldero.sdk9bpkpenabur.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.soldero.sdk9bpkpenabur.R;
import com.soldero.sdk9bpkpenabur.model.NotificationListItem;

import java.util.ArrayList;

/**
 * Unread notifications: date and body. Each row starts with the unread icon, which NotificationFragment swaps when the row is read.
 */
public class NotificationListAdapter extends ArrayAdapter<NotificationListItem> {

    public NotificationListAdapter(Context context, ArrayList<NotificationListItem> items) {
        super(context, 0, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflation runs only for new rows; recycled rows are reused as handed in.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_item_notification, parent, false);
        }
        // The date and body are set on each call, so the texts always match this position.
        NotificationListItem item = getItem(position);
        ((TextView) convertView.findViewById(R.id.notification_date_txt)).setText(item.getDate());
        ((TextView) convertView.findViewById(R.id.notification_detail_txt)).setText(item.getDetail());
        return convertView;
    }
}
