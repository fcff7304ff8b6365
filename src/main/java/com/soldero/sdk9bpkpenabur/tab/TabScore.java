/*
 * Fragment tab that shows, for the selected child and one semester, each lesson of the child's
 * grade with a weighted average score and its KKM, and opens a detail dialog on tap. init() stores
 * the semester, the Context and the child's nomorInduk. initiateLessonList looks up the child's
 * grade, walks the grade's lessons and loads each lesson's score rows into StudentScores.
 * showScores averages each lesson, binds ScoreListItems to a ListView, and maps a tapped position
 * back to lessonList for showDialog, which hands the rows to the parent ScoreFragment.
 */
package com.soldero.sdk9bpkpenabur.tab;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.soldero.sdk9bpkpenabur.GlobalVariable;
import com.soldero.sdk9bpkpenabur.R;
import com.soldero.sdk9bpkpenabur.adapter.ScoreListItemAdapter;
import com.soldero.sdk9bpkpenabur.helper.DbHelper;
import com.soldero.sdk9bpkpenabur.helper.PreferenceHelper;
import com.soldero.sdk9bpkpenabur.layout.ScoreFragment;
import com.soldero.sdk9bpkpenabur.model.ScoreDetailListItem;
import com.soldero.sdk9bpkpenabur.model.ScoreListItem;

import java.util.ArrayList;

public class TabScore extends Fragment {

    View fContainer;
    private ListView listView;
    private Context ctx;
    private ArrayList<ScoreListItem> items;
    private String grade;
    private String nomorInduk;
    private LessonData[] lessonList;
    private DbHelper db;
    private TextView announceText;
    private Cursor c;
    private int semester;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fContainer = inflater.inflate(R.layout.tab_score, container, false);
        // The system may create this tab again without init(); it reads the same session.
        if (ctx == null) init(savedInstanceState.getInt("semester"), getActivity().getApplicationContext(), new PreferenceHelper(getActivity()).getSession(GlobalVariable.SESSION_SELECTED_CHILD));
        // On recreation, the semester read from the Bundle is 0 if the key was never saved.
        initiateLessonList();
        return fContainer;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the semester is kept, because the child number is read from preferences again when
        // the tab is recreated.
        outState.putInt("semester", semester);
    }

    /**
     * Must run before onCreateView on a fresh instance; a non-null ctx is what skips the Bundle
     * path.
     */
    public void init(int semesterNo, Context context, String noInduk) {
        semester = semesterNo;
        ctx = context;
        nomorInduk = noInduk;
    }

    public void initiateLessonList() {
        // A new DbHelper is opened on each call and closed at the end, after the kid cursor.
        db = new DbHelper(ctx);

        System.out.println("Total score data:" + db.getTotalDataOnTable("lessons_score_tbl"));

        /// get Kid detail
        Cursor kid = db.getKidDetail(nomorInduk);

        // An unknown student number gives an empty cursor, so only the note text is set and no
        // list or adapter is created.
        if (kid.getCount() > 0) {
            kid.moveToFirst();
            int gradeIndex = kid.getColumnIndex("grade");
            int subgradeIndex = kid.getColumnIndex("subgrade");

            // Stored in the field and used both to pick the lesson list and to filter each score
            // query.
            grade = kid.getString(gradeIndex);

            /// get lesson list
            Cursor lessons = db.getLessonList(grade);

            // One entry per lesson row, filled in cursor order; that order is also the ListView
            // position that showDialog uses as an index.
            lessonList = new LessonData[lessons.getCount()];
            System.out.println("++++ GET SCORE from no: " + nomorInduk + " for semester: " + String.valueOf(semester));

            int index = 0;
            while (lessons.moveToNext()) {
                int lessonNameIndex = lessons.getColumnIndex("pelajaran");
                int kkmIndex = lessons.getColumnIndex("kkm");

                String lesson = lessons.getString(lessonNameIndex);
                int kkm = lessons.getInt(kkmIndex);

                lessonList[index] = new LessonData();
                lessonList[index].setLessonName(lesson);
                lessonList[index].setKKM(kkm);

                /// get score
                Cursor scoreList = db.getScore(nomorInduk, lesson, String.valueOf(semester), grade);
                System.out.println("Get score of lesson: " + lesson + "--> Score count: " + scoreList.getCount());
                // Each lesson runs its own getScore query, with the semester passed as a string.
                // With no rows, scores stays null and notAvailable becomes true, and both
                // showScores and showDialog check that flag before touching the array.
                if (scoreList.getCount() > 0) {
                    lessonList[index].setStudentScore(makeStudentObjects(scoreList));
                    lessonList[index].setNotAvailable(false);
                } else {
                    lessonList[index].setNotAvailable(true);
                }
                // A new score cursor is opened for each lesson, so it is closed inside the loop
                // before the next one.
                scoreList.close();

                index++;
            }
            lessons.close();

            // Runs only after every lesson is loaded, so the list is built from a complete
            // lessonList.
            showScores();

        }
        else {
            announceText = (TextView) fContainer.findViewById(R.id.title_note_score);
            announceText.setText("No data found");
        }
        kid.close();
        db.close();
    }

    private void showScores() {
        items = new ArrayList<ScoreListItem>();

        // Items are added in lessonList order, so list position i always refers to lessonList[i].
        for(int i = 0; i < lessonList.length; i++){
            String cLessonName = "";
            int cKKM = 0;
            // Stays 0 for lessons without scores, and ScoreListItem carries it together with
            // notAvailable set to true.
            int scoreAverage = 0;

            cLessonName = lessonList[i].getLessonName();
            cKKM = lessonList[i].getKKM();
            boolean isNotAvailable = lessonList[i].getNotAvailable();

            if (!isNotAvailable) {
                StudentScores[] cScores = lessonList[i].getStudentScore();

                scoreAverage = calculateScoreAverage(cScores);

            }

            items.add(new ScoreListItem(cLessonName,scoreAverage,cKKM, isNotAvailable));
        }

        listView = (ListView) fContainer.findViewById(R.id.score_listview);
        ScoreListItemAdapter adapter = new ScoreListItemAdapter(ctx, items);
        listView.setAdapter(adapter);

        // The clicked position goes straight to showDialog as an index into lessonList.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                System.out.println("CLICK");
                showDialog(position);
            }
        });
    }

    private void showDialog(int selected) {
        LessonData currentData = lessonList[selected];

        boolean notAvailable = currentData.getNotAvailable();

        // Lessons without scores do nothing on tap, because their scores array is null.
        if (!notAvailable) {
            String lessonName = currentData.getLessonName();
            int kkm = currentData.getKKM();
            StudentScores[] scores = currentData.getStudentScore();

            if (scores.length > 0) {
                ArrayList<ScoreDetailListItem> items = new ArrayList<ScoreDetailListItem>();

                for (int i = 0; i < scores.length; i++) {
                    StudentScores cScores = scores[i];

                    // Every detail row carries the same lesson KKM, next to that record's date,
                    // type and score.
                    items.add(new ScoreDetailListItem(cScores.getDate(),cScores.getType(),cScores.getScore(),kkm));
                }

                // This cast requires the tab to be hosted as a child fragment of ScoreFragment.
                ScoreFragment parent = (ScoreFragment) getParentFragment();

                parent.showDialog(lessonName, items);
            }
        }
    }

    /**
     * Sums scores and counts items per type, turns each present type into its average scaled by
     * that type's GlobalVariable index, then divides the sum of the three averages by the number
     * of types counted. For example, with UAS 80, UTS 70 and no UH rows, averageUH stays 0 while
     * the divider remains 2.
     */
    private int calculateScoreAverage(StudentScores[] cScores) {
        int score = 0;

        int totalScoreUH = 0;
        int totalScoreUTS = 0;
        int totalScoreUAS = 0;

        int totalItemsUH = 0;
        int totalItemsUTS = 0;
        int totalItemsUAS = 0;

        if (cScores.length > 0) {

            for (int i = 0; i < cScores.length; i++) {
                StudentScores current = cScores[i];
                String type = current.getType();
                int iscore = current.getScore();

                // Types other than UAS, UTS and UH match no case and add to neither a sum nor a
                // count.
                switch (type) {
                    case "UAS":
                        totalScoreUAS += iscore;
                        totalItemsUAS += 1;
                        break;
                    case "UTS":
                        totalScoreUTS += iscore;
                        totalItemsUTS += 1;
                        break;
                    case "UH":
                        totalScoreUH += iscore;
                        totalItemsUH += 1;
                        break;
                }
            }

            int averageUAS = 0;
            int averageUTS = 0;
            int averageUH = 0;
            // UAS and UTS without scores are left out of the divider; UH always counts
            int divider = 3;

            if (totalItemsUAS > 0) {
                // The type's total is multiplied by its index before being divided by its item
                // count, so the index weights that type's average.
                averageUAS = Math.round(totalScoreUAS * GlobalVariable.UAS_INDEKS / totalItemsUAS);
            } else {
                divider--;
            }

            if (totalItemsUTS > 0) {
                averageUTS = Math.round(totalScoreUTS * GlobalVariable.UTS_INDEKS / totalItemsUTS);
            } else {
                divider--;
            }

            // No else branch here, so a missing UH still counts in the divider while adding 0 to
            // the sum.
            if (totalItemsUH > 0) {
                averageUH = Math.round(totalScoreUH * GlobalVariable.UH_INDEKS / totalItemsUH);
            }

            // The sum and the divider are both ints, so the division drops the fraction before
            // Math.round; for example, 85 + 70 over 2 gives 77.
            score = Math.round((averageUAS + averageUH + averageUTS) / divider);
        } else
            score = 0;

        return score;
    }

    /**
     * Builds one StudentScores per remaining cursor row, starting from the cursor's current
     * position. The caller passes a fresh cursor, so every row is read, and the caller closes the
     * cursor afterwards.
     */
    public StudentScores[] makeStudentObjects(Cursor data) {
        StudentScores[] studentObjects = new StudentScores[data.getCount()];

        int index = 0;
        // Array slots are filled in cursor order; a cursor already moved past its first row would
        // leave the trailing slots null.
        while (data.moveToNext()) {
            int dateIndex = data.getColumnIndex("date");
            int lessonIndex = data.getColumnIndex("lesson");
            int typeIndex = data.getColumnIndex("type");
            int descriptionIndex = data.getColumnIndex("description");
            int scoreIndex = data.getColumnIndex("score");
            int yearIndex = data.getColumnIndex("year");

            String date = data.getString(dateIndex);
            String lesson = data.getString(lessonIndex);
            String type = data.getString(typeIndex);
            String description = data.getString(descriptionIndex);
            int score = data.getInt(scoreIndex);
            int year = data.getInt(yearIndex);

            studentObjects[index] = new StudentScores();
            studentObjects[index].setDate(date);
            studentObjects[index].setLesson(lesson);
            studentObjects[index].setType(type);
            studentObjects[index].setDescription(description);
            studentObjects[index].setScore(score);
            studentObjects[index].setYear(year);

            index++;
        }

        return studentObjects;
    }
}
