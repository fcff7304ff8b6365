/*
 * Shows one news item's title, event date and body text. init stores these strings and the context
 * before the view is created. onCreateView inflates the layout, and showDetail copies the strings
 * into the text views and wires the close button. The close button and the back key both remove
 * this fragment through the parent fragment's child manager, so it must be hosted as a child
 * fragment.
 */
package com.soldero.sdk9bpkpenabur.layout;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.soldero.sdk9bpkpenabur.R;
import com.soldero.sdk9bpkpenabur.adapter.NewsDetailListAdapter;
import com.soldero.sdk9bpkpenabur.helper.DbHelper;
import com.soldero.sdk9bpkpenabur.helper.FragmentInterface;

public class NewsDetailFragment extends Fragment {
    private DbHelper db;
    private Cursor c;
    private Context ctx;
    private NewsDetailListAdapter adapter;

    private String _detail;
    private String _eventDate;
    private String _title;

    View fContainer;
    FragmentInterface fInterface;

    /**
     * Focus lets the listener see keys; releasing back closes the fragment and is consumed, and
     * other events pass on.
     */
    @Override
    public void onResume(){
        super.onResume();

        // Close this fragment on the back key
        this.getView().setFocusableInTouchMode(true);
        this.getView().requestFocus();
        this.getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                if (event.getAction() == KeyEvent.ACTION_UP) {
                    if( keyCode == KeyEvent.KEYCODE_BACK  ) {
                        removeFragment();
                        return true;
                    }
                }
                return false;
            }
        });
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){

        fContainer = inflater.inflate(R.layout.news_list_detail, container,false);
        showDetail();

        return fContainer;
    }

    /**
     * Must be called before the view is created, because showDetail reads these fields as soon as
     * the layout is inflated.
     */
    public void init(String title,String eventDate,String detail, Context context){
        _title = title;
        _eventDate = eventDate;
        _detail = detail;
        ctx = context;
    }

    /**
     * The strings are shown as given, with no formatting, so the event date appears exactly as it
     * was passed to init.
     */
    private void showDetail(){

        TextView dateText = (TextView)fContainer.findViewById(R.id.news_detail_date);

        dateText.setText(_eventDate);

        TextView titleText = (TextView)fContainer.findViewById(R.id.news_detail_title);

        titleText.setText(_title);

        TextView detailText = (TextView)fContainer.findViewById(R.id.news_detail_content);

        detailText.setText(_detail);

            //----------------------------------------//
            //Attach event handler for close button
            //----------------------------------------//
            ImageButton bttn = (ImageButton)fContainer.findViewById(R.id.bttn_close_dialog);
            bttn.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    removeFragment();
                }
            });

    }

    /**
     * Needs a parent fragment; the removal is committed through that parent's child fragment
     * manager.
     */
    private void removeFragment(){
        getParentFragment().getChildFragmentManager().beginTransaction().remove(this).commit();

    }

}
