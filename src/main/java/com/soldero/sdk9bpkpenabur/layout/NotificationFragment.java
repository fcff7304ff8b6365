/*
 * Shows the stored notifications in a list and marks one as read when it is tapped. init opens a
 * DbHelper and keeps a single notification cursor. onCreateView calls init itself when that cursor
 * is still null, then showContent copies every row into NotificationListItem objects for the
 * adapter. A tap writes the read flag for that notification's id through the database helper. Only
 * if a row changed does it swap the row icon and lower the hot number on the parent CoreActivity
 * by one. The cursor stays open until onDestroy.
 */
package com.soldero.sdk9bpkpenabur.layout;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.soldero.sdk9bpkpenabur.CoreActivity;
import com.soldero.sdk9bpkpenabur.R;
import com.soldero.sdk9bpkpenabur.adapter.NotificationListAdapter;
import com.soldero.sdk9bpkpenabur.helper.DbHelper;
import com.soldero.sdk9bpkpenabur.helper.FragmentInterface;
import com.soldero.sdk9bpkpenabur.helper.NotificationInterface;
import com.soldero.sdk9bpkpenabur.model.NotificationListItem;

import java.util.ArrayList;

public class NotificationFragment extends Fragment implements NotificationInterface {

    View fContainer;
    private NotificationListAdapter adapter;
    private ListView listView;
    private ArrayList<NotificationListItem> items;
    private Context ctx;
    private Activity parentActivity;
    private NotificationInterface listener;
    FragmentInterface fInterface;

    private DbHelper db;

    private Cursor c;

    @Override
    public void onResume() {
        super.onResume();

        // Focus is taken so the root view's key listener gets called.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {

            // Detect backbutton event on fragment device
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the back key release is consumed; the press and all other keys return
                // false.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                } else {
                    return false;
                }
            }

        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept for the click handler, which checks whether the host is a CoreActivity.
        parentActivity = getActivity();
        fContainer = inflater.inflate(R.layout.fragment_notification, container, false);
        listView = (ListView) fContainer.findViewById(R.id.notification_listview);
        // The system may create this fragment again without init().
        if (c == null) init(getActivity().getApplicationContext());
        showContent();
        return fContainer;
    }

    public void init(Context context){
        ctx = context;
        db = new DbHelper(ctx);
        // The cursor lives as long as the fragment and is reused by every view it creates.
        c = db.getNotification();
    }

    public void setInterface(FragmentInterface fragmentInterface){
        fInterface = fragmentInterface;
    }

    @Override
    public void onDestroy() {
        // Closing here rather than when the view goes lets a recreated view read the same cursor.
        c.close();
        super.onDestroy();
    }

    private void showContent(){

        items = new ArrayList<NotificationListItem>();

        TextView notes = (TextView) fContainer.findViewById(R.id.notification_note);
        String notes_content = "No unread notification";

        // The list stays hidden until rows are loaded; with an empty cursor it is never shown and
        // only the note text appears.
        listView.setVisibility(View.INVISIBLE);

        if(c.getCount()>0){
            // Starts again before the first row, as a view created again reads the same cursor.
            c.moveToPosition(-1);
            while (c.moveToNext()) {

                // The id comes from column _id and the text from column body; the item constructor
                // takes date first, then id, then detail.
                int dateCol   = c.getColumnIndex("date");
                int detailCol = c.getColumnIndex("body");
                int idCol     = c.getColumnIndex("_id");

                String date = c.getString(dateCol);
                String detail = c.getString(detailCol);
                int id = c.getInt(idCol);

                System.out.println("-- "+id+" -> "+date+" , "+detail);

                items.add(new NotificationListItem(date, id, detail));
            }

            adapter = new NotificationListAdapter(ctx, items);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    // Position indexes items directly, as the adapter was built from that list.
                    NotificationListItem _item = items.get(position);
                    int _id = _item.getId();

                    System.out.println("=== CLICK on Notif "+position+" id: "+_id);

                    // A count above zero means the database changed at least one row; with zero,
                    // neither the icon nor the counter changes.
                    if (db.updateNotification("1", _id) > 0) {

                        // The icon is looked up inside the tapped row's own view.
                        ImageView notif_icon = (ImageView) view.findViewById(R.id.notification_icon);

                        notif_icon.setImageResource(R.drawable.ic_done_black_24dp);

                        // Only a CoreActivity host has its counter lowered by one; any other host
                        // is left alone.
                        if(parentActivity instanceof CoreActivity) {
                            ((CoreActivity) parentActivity).editHotNumber(-1);
                        }

                    }

                }
            });
            listView.setVisibility(View.VISIBLE);
        }else{
            notes.setText(notes_content);
        }
    }

    @Override
    public void changeNotifStatus(int position) {
    }
}
