/*
 * Shows the score entries for one topic as a closable panel inside a parent fragment. init must
 * supply the topic, the items and a context before the view is created. showContent reads all
 * three to set the title and build the list adapter. Both the close button and the back key
 * release remove this fragment through the parent's child fragment manager. This only works when
 * the fragment was added as a child fragment.
 */
package com.soldero.sdk9bpkpenabur.layout;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.soldero.sdk9bpkpenabur.R;
import com.soldero.sdk9bpkpenabur.adapter.AgendaDetailListAdapter;
import com.soldero.sdk9bpkpenabur.adapter.ScoreDetailListAdapter;
import com.soldero.sdk9bpkpenabur.helper.FragmentInterface;
import com.soldero.sdk9bpkpenabur.model.ScoreDetailListItem;

import java.util.ArrayList;

public class ScoreDetailFragment extends Fragment {

    View fContainer;
    private AgendaDetailListAdapter adapter;
    private ListView listView;
    private ArrayList<ScoreDetailListItem> items;
    private Context ctx;
    private String topic;

    FragmentInterface fInterface;

    @Override
    public void onResume() {
        super.onResume();

        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {

            // Detect backbutton event on fragment device
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Here the back key release also closes this panel before being consumed; the
                // press and other keys return false.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    removeFragment();
                    return true;
                } else {
                    return false;
                }
            }

        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fContainer = inflater.inflate(R.layout.dialog_score_list_detail, container, false);
        listView = (ListView) fContainer.findViewById(R.id.score_dialog_detail_list);
        showContent();
        return fContainer;
    }

    /**
     * Stores the caller's list reference as is, so the rows shown are the very list passed in.
     */
    public void init(String _topic, ArrayList<ScoreDetailListItem> _items, Context context){
        ctx = context;
        topic = _topic;
        items = _items;
    }

    private void showContent(){

        TextView titleTopic = (TextView) fContainer.findViewById(R.id.score_topic);
        titleTopic.setText(topic);

        ScoreDetailListAdapter adapter = new ScoreDetailListAdapter(ctx, items);
        listView.setAdapter(adapter);
        // invalidateViews redraws the rows already on screen from the new adapter.
        listView.invalidateViews();

        ImageButton bttn = (ImageButton) fContainer.findViewById(R.id.bttn_close_dialog);
        bttn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                removeFragment();
            }
        });

    }

    private void removeFragment(){
        // getParentFragment is null unless this fragment was added through another fragment's
        // child manager, so it must be hosted that way.
        getParentFragment().getChildFragmentManager().beginTransaction().remove(this).commit();
    }
}
