/*
 * Seeds extra news rows in the backend, opens the news screen and checks which items are listed,
 * what tapping one shows, and the note shown when there is no news. Dates are written relative to
 * today ("today-84"), so the test does not depend on the day it runs.
 */
package com.soldero.sdk9bpkpenabur;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import com.soldero.sdk9bpkpenabur.layout.NewsDetailFragment;

import java.time.LocalDate;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import backend.SchoolBackend;

public class NewsTest extends AppTestBase {

    /**
     * Detail and notes are "-" because the list tests only look at the title and date.
     */
    private static void addNews(String uid, String date, String title) throws Exception {
        SchoolBackend.addRow("news", new JSONObject().put("uid", uid).put("date", date).put("type", "info")
                .put("title", title).put("detail", "-").put("notes", "-"));
    }

    @Test
    public void listsTheNewsOfTwelveWeeksEitherSideAndTappingOneOpensIt() throws Exception {
        // 84 days is twelve weeks (12 × 7). Rows at ±84 fall inside the window and rows at ±85
        // fall outside, so both edges are included.
        addNews("nws-4", "today-84", "Oldest shown");
        addNews("nws-5", "today+84", "Latest shown");
        addNews("nws-6", "today-85", "Too old");
        addNews("nws-7", "today+85", "Too far");
        CoreActivity core = firstRun();
        openDrawerItem(core, R.id.menu_news);
        Fragment screen = shown(core);
        ListView list = (ListView) screen.getView().findViewById(R.id.news_listview);
        List<String> titles = rows(list, R.id.news_title_txt);
        // A set comparison ignores order; three of the titles come from the seed news.
        assertEquals(new HashSet<>(Arrays.asList("New library hours", "Choir wins city contest", "Uniform change",
                "Oldest shown", "Latest shown")), new HashSet<>(titles));
        // The count also rules out duplicate rows, which the set comparison alone would hide.
        assertEquals(5, list.getCount());
        int uniform = titles.indexOf("Uniform change");

        // Position and id are both the row index; no view is passed because the click handler is
        // expected to work from the position alone.
        list.performItemClick(null, uniform, uniform);
        waitUntil("idle", () -> true);
        Fragment detail = screen.getChildFragmentManager().findFragmentById(R.id.news_detail_fragment_container);
        assertEquals(NewsDetailFragment.class, detail.getClass());
        assertEquals("Uniform change", text(detail.getView(), R.id.news_detail_title));
        // The seed dates "Uniform change" five days ahead, and LocalDate.toString gives the
        // yyyy-MM-dd form the screen shows.
        assertEquals(LocalDate.now().plusDays(5).toString(), text(detail.getView(), R.id.news_detail_date));
        assertEquals("Batik uniform on Fridays from next week.", text(detail.getView(), R.id.news_detail_content));
    }

    @Test
    public void noNewsShowsTheNote() throws Exception {
        // An empty array in place of the news list leaves the screen with nothing to list.
        SchoolBackend.data().put("news", new JSONArray());
        CoreActivity core = firstRun();
        openDrawerItem(core, R.id.menu_news);
        View screen = shown(core).getView();
        assertEquals("No news for these weeks", text(screen, R.id.news_note));
        // With no news, the list never receives an adapter and only the note is shown.
        assertNull(((ListView) screen.findViewById(R.id.news_listview)).getAdapter());
    }
}
