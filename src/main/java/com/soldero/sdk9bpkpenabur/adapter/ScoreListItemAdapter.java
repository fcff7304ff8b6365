/*
 * Binds each ScoreListItem to a list_item_score row: lesson name, the score or a dash, and the kkm
 * with a "KKM " prefix.
 */
package com.soldero.sdk9bpkpenabur.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.soldero.sdk9bpkpenabur.R;
import com.soldero.sdk9bpkpenabur.model.ScoreListItem;

import java.util.ArrayList;

/**
 * Lessons with their average score and kkm. A lesson with no scores shows "-" instead of its 0.
 */
public class ScoreListItemAdapter extends ArrayAdapter<ScoreListItem> {

    public ScoreListItemAdapter(Context context, ArrayList<ScoreListItem> items) {
        super(context, 0, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_item_score, parent, false);
        }
        // All three views are rewritten on each call, so recycled rows carry nothing over.
        ScoreListItem item = getItem(position);
        ((TextView) convertView.findViewById(R.id.score_lesson_txt)).setText(item.getLessonname());
        ((TextView) convertView.findViewById(R.id.score_value_txt)).setText(item.getNotAvailable() ? "-" : String.valueOf(item.getScore()));
        ((TextView) convertView.findViewById(R.id.score_kkm_txt)).setText("KKM " + item.getKkm());
        return convertView;
    }
}
