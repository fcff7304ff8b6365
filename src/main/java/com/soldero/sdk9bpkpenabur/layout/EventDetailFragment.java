/*
 * Shows one event's date, title, time, detail and notes, and removes itself through its parent
 * fragment's child manager when the back key is released or the close button is pressed. init()
 * must supply the values before the view is created, because showEventDetail() copies the fields
 * into the TextViews during onCreateView. The fragment only works while it is hosted as a child of
 * another fragment.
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
import com.soldero.sdk9bpkpenabur.adapter.AgendaDetailListAdapter;
import com.soldero.sdk9bpkpenabur.helper.DbHelper;
import com.soldero.sdk9bpkpenabur.helper.FragmentInterface;

public class EventDetailFragment extends Fragment{
    FragmentInterface fInterface;
    View fContainer;
    private Context ctx;
    private DbHelper db;
    private Cursor c;
    private AgendaDetailListAdapter adapter;

    private String _title;
    private String _eventDate;
    private String _time;
    private String _detail;
    private String _notes;

    @Override
    public void onResume() {
        super.onResume();
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();

        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if( event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK ) {

                    // Back removes only this overlay from the parent fragment and consumes the
                    // key, so the screen underneath stays in place.
                    removeFragment();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        fContainer = inflater.inflate(R.layout.event_list_detail, container, false);

        showEventDetail();
        return fContainer;
    }


    /**
     * Stores the values that the view shows. EventFragment calls this right after committing the
     * add; the commit runs later, so the fields are set before onCreateView reads them.
     */
    public void init(String title,String time,String eventDate,String detail,String notes,Context context){
        _title = title;
        _time = time;
        _eventDate=eventDate;
        _detail=detail;
        _notes=notes;
        ctx = context;
    }

    private void showEventDetail(){

        TextView dateText = (TextView) fContainer.findViewById(R.id.event_detail_date);
        dateText.setText(_eventDate);
        TextView titleText = (TextView) fContainer.findViewById(R.id.event_detail_title);
        titleText.setText(_title);
        TextView timeText = (TextView) fContainer.findViewById(R.id.event_detail_time);
        timeText.setText(_time);
        TextView detailText = (TextView) fContainer.findViewById(R.id.event_topic_detail);
        detailText.setText(_detail);
        // A value of exactly "-" means the event has no notes: the notes heading is blanked and
        // the notes text stays as the layout defines it, while any other value is shown.
        if(_notes.equals("-")){

            TextView notesTitle = (TextView) fContainer.findViewById(R.id.event_notes_title_detail);
            notesTitle.setText(" ");


        }else{
            TextView notesText = (TextView) fContainer.findViewById(R.id.event_notes_detail);
            notesText.setText(_notes);
        }


        ImageButton bttn = (ImageButton) fContainer.findViewById(R.id.bttn_close_dialog);
        bttn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeFragment();
            }
        });
    }

    private void removeFragment(){
        // getParentFragment() is only non-null when this fragment was added through another
        // fragment's child manager, as EventFragment.showDialog does.
        getParentFragment().getChildFragmentManager().beginTransaction().remove(EventDetailFragment.this).commit();
    }

}
