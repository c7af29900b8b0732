/*
 * Robolectric tests of opening exams. One path goes from the main screen's 考试 entry through the
 * exam list and the ex1 detail to the exam pager, and the others start each remaining exam kind
 * from its own detail screen. They check the getExamInfo path and exam_id sent, the extras on the
 * pager intent, and the pager's questions and countdown.
 */
package com.pelvolix.mlds.exam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvolix.mlds.Env;
import com.pelvolix.mlds.business.course.view.DetailExamInfoActivity;
import com.pelvolix.mlds.business.exam.view.ExamDetailActivity;
import com.pelvolix.mlds.business.exam.view.SimuExamDetailActivity;
import com.pelvolix.mlds.business.main.R;
import com.pelvolix.mlds.business.main.view.MainActivity;
import com.pelvolix.mlds.common.base.model.exam.ExamPagerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OpenExamTest {
    @Before
    public void login() throws Exception {
        Env.student();
    }

    @Test
    public void startFromDetailShowsQuestionsAndTimer() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The entry is found by its visible text anywhere in the main window's view tree, and the
        // list activity is built from the intent it records.
        ExamFlow.find(main.getWindow().getDecorView(), "考试").performClick();
        Activity list = ExamFlow.follow(shadowOf(main).peekNextStartedActivity());
        Activity detail = ExamFlow.row(list, "ex1");
        ListView rows = list.findViewById(R.id.listView);
        // The list holds five exams, and ex1 opens ExamDetailActivity with status 未参加.
        assertEquals(5, rows.getAdapter().getCount());
        assertEquals(ExamDetailActivity.class, detail.getClass());
        assertEquals("未参加", ((TextView) detail.findViewById(R.id.statusTxt)).getText().toString());
        Intent i = ExamFlow.start(detail);
        // Start sends getExamInfo with exam_id ex1, and the pager intent only appears after that
        // reply, which is what ExamFlow.start waits for.
        assertEquals("ex1", Env.server.lastRequest.get("/mlds/exam/getExamInfo").optString("exam_id"));
        assertEquals(ExamPagerActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("show_exam", i.getStringExtra("show_style"));
        assertEquals("exam_exam", i.getStringExtra("exam_type"));
        assertEquals(true, i.getBooleanExtra("show_time", false));
        assertEquals("0", i.getStringExtra("identity_type"));
        ExamPagerActivity p = ExamFlow.follow(i);
        assertEquals("Workplace safety exam", ((TextView) p.findViewById(R.id.titleTxt)).getText().toString());
        assertEquals(3, p.getExamView().getExamViewPager().getAdapter().getCount());
        // The title view joins the type label, the question text and its points in full-width
        // brackets.
        assertEquals("单选Which colour means stop?（4分）", ((TextView) p.findViewById(R.id.titleView)).getText().toString());
        assertNotNull(ExamFlow.find(p.getExamView().getExamViewPager(), "Red"));
        TextView time = p.findViewById(R.id.timeBtn);
        assertEquals("1800", time.getText().toString());
        // Advancing the main looper three seconds counts the timer from 1800 to 1797, one per
        // second.
        ExamFlow.idle(3);
        assertEquals("1797", time.getText().toString());
    }

    @Test
    public void eachExamKindUsesItsPaths() throws Exception {
        // Each row holds the exam id, the expected detail class, the path between /mlds/ and
        // /getExamInfo, exam_type and show_time; show_time is read with a default of true, so a
        // false result must come from the intent itself.
        Object[][] kinds = {{"sm1", SimuExamDetailActivity.class, "exam/simulate", "simu_exam", false},
                {"ce1", DetailExamInfoActivity.class, "course", "course_exam", true},
                {"pe1", DetailExamInfoActivity.class, "path", "path_exam", true}};
        for (Object[] k : kinds) {
            Activity detail = ExamFlow.detail((String) k[0]);
            assertEquals(k[1], detail.getClass());
            Intent i = ExamFlow.start(detail);
            assertEquals(k[0], Env.server.lastRequest.get("/mlds/" + k[2] + "/getExamInfo").optString("exam_id"));
            assertEquals(k[3], i.getStringExtra("exam_type"));
            assertEquals(k[4], i.getBooleanExtra("show_time", true));
            ExamPagerActivity p = ExamFlow.follow(i);
            // The path exam pe1 has two questions and the others have three.
            assertEquals(k[0].equals("pe1") ? 2 : 3, p.getExamView().getExamViewPager().getAdapter().getCount());
        }
    }
}
