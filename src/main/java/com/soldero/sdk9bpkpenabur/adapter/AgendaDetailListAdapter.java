/*
 * Binds each AgendaDetailItem to a list_item_agenda_detail row, putting its title and detail into
 * two text views and reusing a recycled row when the list view offers one.
 */
package com.soldero.sdk9bpkpenabur.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.soldero.sdk9bpkpenabur.R;
import com.soldero.sdk9bpkpenabur.model.AgendaDetailItem;

import java.util.ArrayList;

/**
 * Rows of one agenda day: each field's label and value.
 */
public class AgendaDetailListAdapter extends ArrayAdapter<AgendaDetailItem> {

    public AgendaDetailListAdapter(Context context, ArrayList<AgendaDetailItem> items) {
        // ArrayAdapter's own layout id is 0 here and is never inflated, because getView is
        // overridden and inflates its own row.
        super(context, 0, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_item_agenda_detail, parent, false);
        }
        // getItem reads from the list given to the constructor, so that list's order is the row
        // order.
        AgendaDetailItem item = getItem(position);
        ((TextView) convertView.findViewById(R.id.agenda_title_txt)).setText(item.getTitle());
        ((TextView) convertView.findViewById(R.id.agenda_detail_txt)).setText(item.getDetail());
        return convertView;
    }
}
