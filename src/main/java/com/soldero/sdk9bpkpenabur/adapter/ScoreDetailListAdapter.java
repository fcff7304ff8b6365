/*
 * Binds each ScoreDetailListItem to a list_item_score_detail row, turning its two int fields into
 * text before they reach the text views.
 */
package com.soldero.sdk9bpkpenabur.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.soldero.sdk9bpkpenabur.R;
import com.soldero.sdk9bpkpenabur.model.ScoreDetailListItem;

import java.util.ArrayList;

/**
 * Scores of one lesson: date, type, score and kkm.
 */
public class ScoreDetailListAdapter extends ArrayAdapter<ScoreDetailListItem> {

    public ScoreDetailListAdapter(Context context, ArrayList<ScoreDetailListItem> items) {
        super(context, 0, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_item_score_detail, parent, false);
        }
        ScoreDetailListItem item = getItem(position);
        ((TextView) convertView.findViewById(R.id.score_detail_date_txt)).setText(item.getDate());
        ((TextView) convertView.findViewById(R.id.score_detail_type_txt)).setText(item.getType());
        ((TextView) convertView.findViewById(R.id.score_detail_value_txt)).setText(String.valueOf(item.getScore()));
        ((TextView) convertView.findViewById(R.id.score_detail_kkm_txt)).setText("KKM " + item.getKkm());
        return convertView;
    }
}
