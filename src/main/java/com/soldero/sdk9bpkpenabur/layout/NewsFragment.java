/*
 * Lists news rows from the local database whose dates fall within twelve weeks either side of
 * today, and opens a detail view for a tapped row. init opens a DbHelper and keeps one cursor for
 * the fragment's whole lifetime. onCreateView calls init itself while that cursor is still null.
 * It then calls showNews, which copies every cursor row into NewsListItem objects that back the
 * list adapter. A tap looks up the item at the clicked position and adds a NewsDetailFragment as a
 * child fragment carrying its title, date and detail. The cursor is closed only in onDestroy, so
 * it outlives each recreated view.
 */
package com.soldero.sdk9bpkpenabur.layout;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.soldero.sdk9bpkpenabur.R;
import com.soldero.sdk9bpkpenabur.adapter.NewsListAdapter;
import com.soldero.sdk9bpkpenabur.helper.DbHelper;
import com.soldero.sdk9bpkpenabur.helper.FragmentInterface;
import com.soldero.sdk9bpkpenabur.helper.PreferenceHelper;
import com.soldero.sdk9bpkpenabur.model.NewsListItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class NewsFragment extends Fragment {

    View fContainer;
    private NewsListAdapter adapter;
    private ListView listView;
    private ArrayList<NewsListItem> items;
    private Context ctx;
    private PreferenceHelper session;
    private String tempSelected;
    private DbHelper db;
    private NewsDetailFragment _detailFragment;
    private FragmentTransaction t;
    private Activity parentActivity;
    FragmentInterface fInterface;

    private Cursor c;

    private View rootView;
    private String[] storage;
    private String userid;

    @Override
    public void onResume() {
        super.onResume();

        // Focus in touch mode is needed so the root view receives key events at all; an unfocused
        // view would never call the key listener set below.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {

            // Detect backbutton event on fragment device
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the release of the back key is reported as handled; the press (ACTION_DOWN)
                // and every other key fall through with false.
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
        fContainer = inflater.inflate(R.layout.fragment_news, container, false);
        listView = (ListView) fContainer.findViewById(R.id.news_listview);
        // The system may create this fragment again without init().
        if (c == null) init(getActivity().getApplicationContext());
        showNews();
        return fContainer;
    }

    /**
     * Must run before showNews, which reads the cursor and db set here; the context is kept for
     * the list adapter and the detail fragment.
     */
    public void init(Context context){
        ctx = context;
        db = new DbHelper(ctx);
        int noOfWeek = 12;
        SimpleDateFormat date_format = new SimpleDateFormat("yyyy-MM-dd");
        Calendar cal = GregorianCalendar.getInstance();

        // Moving 12 weeks back from the current date gives the start bound, so the window runs
        // from 84 days before today.
        cal.setTime(new Date());
        cal.add(Calendar.WEEK_OF_YEAR, -(noOfWeek));
        String startDate = date_format.format(cal.getTime());

        // setTime resets the calendar first; without it the forward shift of 12 weeks would start
        // from the start bound and end at today instead of 84 days ahead.
        cal.setTime(new Date());
        cal.add(Calendar.WEEK_OF_YEAR, noOfWeek);
        String endDate = date_format.format(cal.getTime());

        c = db.getNews(startDate, endDate);
        System.out.println("== "+startDate+" - "+endDate);
    }

    public void setInterface(FragmentInterface fragmentInterface){
        fInterface = fragmentInterface;
    }

    @Override
    public void onDestroy() {
        // The cursor belongs to the fragment, not to a view, so it is closed only when the
        // fragment itself is destroyed.
        c.close();
        super.onDestroy();
    }

    private void showNews(){

        // A fresh list on each call keeps items in step with the adapter built below, so clicked
        // positions index into it directly.
        items = new ArrayList<NewsListItem>();
        int tot = 0;

        System.out.println("Total News on range: " + c.getCount() + " of "+db.getTotalDataOnTable("news_tbl"));
        // The adapter is set only when at least one row exists; with an empty cursor the list gets
        // no adapter and the note text is shown instead.
        if(c.getCount()>0){
            // Starts again before the first row, as a view created again reads the same cursor.
            c.moveToPosition(-1);
            while (c.moveToNext()) {

                // Column indexes are looked up again for each row; the get calls below then read
                // the current row at those indexes.
                int idCol   = c.getColumnIndex("id");
                int dateCol   = c.getColumnIndex("date");
                int titleCol     = c.getColumnIndex("title");
                int detailCol     = c.getColumnIndex("detail");
                int typeCol     = c.getColumnIndex("type");

                int id     = c.getInt(idCol);
                String date     = c.getString(dateCol);
                String title     = c.getString(titleCol);
                String detail     = c.getString(detailCol);
                String type     = c.getString(typeCol);

                items.add(new NewsListItem(id, date, title, detail, type));
                tot++;
            }

            adapter = new NewsListAdapter(ctx, items);
            listView.setAdapter(adapter);
            listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    // The position is the row's index in items, since the adapter was built from
                    // that same list.
                    NewsListItem _item = items.get(position);
                    String title = _item.getTitle();
                    String date = _item.getDate();
                    String detail = _item.getDetail();

                    String type = _item.getType();

                    showDialog(title, date, detail);

                }
            });

        }else{
            TextView notes = (TextView) fContainer.findViewById(R.id.news_note);
            notes.setText(R.string.no_news_notes);
        }
    }

    private void showDialog(String title, String date, String detail){

        // A new detail fragment is made on every tap and added, not replaced, into the container,
        // with an empty arguments bundle.
        _detailFragment = new NewsDetailFragment();
        Bundle args = new Bundle();
        _detailFragment.setArguments(args);

        android.support.v4.app.FragmentTransaction t = getChildFragmentManager().beginTransaction();

        t.add(R.id.news_detail_fragment_container, _detailFragment).commit();

        // commit only schedules the transaction, so this init call still runs before the detail
        // fragment builds its view.
        _detailFragment.init(title, date, detail, ctx);
    }

}
