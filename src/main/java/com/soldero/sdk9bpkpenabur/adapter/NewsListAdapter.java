/*
 * Binds each NewsListItem to a list_item_news row, showing only its title and date; the id, detail
 * and type are not shown.
 */
package com.soldero.sdk9bpkpenabur.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.soldero.sdk9bpkpenabur.R;
import com.soldero.sdk9bpkpenabur.model.NewsListItem;

import java.util.ArrayList;

/**
 * News rows: title and date.
 */
public class NewsListAdapter extends ArrayAdapter<NewsListItem> {

    public NewsListAdapter(Context context, ArrayList<NewsListItem> items) {
        super(context, 0, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A row is inflated only when the list view has none to recycle.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_item_news, parent, false);
        }
        // Title and date are written on every call, so a reused row drops the previous news entry.
        NewsListItem item = getItem(position);
        ((TextView) convertView.findViewById(R.id.news_title_txt)).setText(item.getTitle());
        ((TextView) convertView.findViewById(R.id.news_date_txt)).setText(item.getDate());
        return convertView;
    }
}
