package com.soldero.sdk9bpkpenabur.layout;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.soldero.sdk9bpkpenabur.GlobalVariable;
import com.soldero.sdk9bpkpenabur.R;
import com.soldero.sdk9bpkpenabur.helper.FragmentInterface;
import com.soldero.sdk9bpkpenabur.helper.PreferenceHelper;
import com.soldero.sdk9bpkpenabur.model.ScoreDetailListItem;
import com.soldero.sdk9bpkpenabur.tab.TabScore;

import java.util.ArrayList;

/**
 * Shows one tab per semester, each a TabScore child, and opens a lesson's score detail over the
 * tabs. init() must run before the view is created.
 */
public class ScoreFragment extends Fragment {
    FragmentInterface fInterface;
    View fContainer;
    private Context ctx;
    private String nomorInduk;

    public ScoreFragment() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // The view must be focusable and focused, or the key listener below never receives the
        // back key.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Consuming the back key's up event keeps it from reaching the activity, so back
                // does nothing on this screen. The down event still passes through.
                if( event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK ) {
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        fContainer = inflater.inflate(R.layout.fragment_score, container, false);
        // The system may create this fragment again without init(); it reads the same session.
        if (ctx == null) init(new PreferenceHelper(getActivity()).getSession(GlobalVariable.SESSION_SELECTED_CHILD), getActivity().getApplicationContext());
        TabLayout tabLayout = (TabLayout) fContainer.findViewById(R.id.tabs_score);
        ViewPager viewPager = (ViewPager) fContainer.findViewById(R.id.viewpager_score);
        // Child fragment manager, so each TabScore's getParentFragment() is this fragment.
        viewPager.setAdapter(new SemesterPagerAdapter(getChildFragmentManager(), nomorInduk, ctx));
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.setupWithViewPager(viewPager);
        return fContainer;
    }

    public void init(String nomorinduk, Context context) {
        nomorInduk = nomorinduk;
        ctx = context;
    }

    public void setInterface(FragmentInterface fInterfaceF) {
        this.fInterface = fInterfaceF;
    }

    /**
     * Called by TabScore when a lesson is tapped. The detail is added as a child so it can remove
     * itself through this fragment's child fragment manager.
     */
    public void showDialog(String lessonName, ArrayList<ScoreDetailListItem> items) {
        ScoreDetailFragment detailFragment = new ScoreDetailFragment();
        getChildFragmentManager().beginTransaction()
                .add(R.id.score_detail_fragment_container, detailFragment).commit();
        // commit only schedules the transaction, so init still runs before the detail's view.
        detailFragment.init(lessonName, items, ctx);
    }

    private static class SemesterPagerAdapter extends FragmentStatePagerAdapter {
        private String nomorInduk;
        private Context ctx;

        SemesterPagerAdapter(FragmentManager fm, String nomorInduk, Context ctx) {
            super(fm);
            this.nomorInduk = nomorInduk;
            this.ctx = ctx;
        }

        @Override
        public Fragment getItem(int position) {
            TabScore tab = new TabScore();
            tab.init(position + 1, ctx, nomorInduk);
            return tab;
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return "Semester " + (position + 1);
        }
    }
}
