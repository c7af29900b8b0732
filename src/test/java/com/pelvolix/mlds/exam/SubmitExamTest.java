/*
 * Robolectric tests of submitting exams and viewing graded results. Each test drives the pager
 * through ExamFlow and confirms dialogs by their exact text. It then checks the answer JSON sent
 * to the submit path, the stored result, the score shown in the timer view, and the grading text
 * under each question read by the hint helper. The cases are a passing exam, a stored result
 * lacking an answer and a key, per-question scores for a course exam, an unanswered question in a
 * simulated exam, and a refused submit for an ended exam.
 */
package com.pelvolix.mlds.exam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.pelvolix.mlds.Env;
import com.pelvolix.mlds.business.main.R;
import com.pelvolix.mlds.common.base.model.exam.ExamPagerActivity;
import com.pelvolix.mlds.common.base.model.exam.ExamShowItem;
import com.pelvolix.mlds.common.base.model.exam.bean.CarchMyAnswerBean;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SubmitExamTest {
    @Before
    public void login() throws Exception {
        Env.student();
    }

    /** The grading shown under the question with this title. */
    private static String hint(ExamPagerActivity p, int page, String title) {
        // Goes to the page, finds the title text and climbs parents to the enclosing ExamShowItem,
        // then joins its correctness text and answer text with a space; the title must lie inside
        // an ExamShowItem for the climb to end.
        View v = ExamFlow.show(p, page, title);
        while (!(v instanceof ExamShowItem)) v = (View) v.getParent();
        return ((TextView) v.findViewById(R.id.answerhintTxt)).getText() + " " + ((TextView) v.findViewById(R.id.answerItemTxt)).getText();
    }

    @Test
    public void submitIsGradedAndTheRightAnswersShown() throws Exception {
        Activity detail = ExamFlow.detail("ex1");
        ExamPagerActivity p = ExamFlow.follow(ExamFlow.start(detail));
        ExamFlow.tap(p, 0, "Red");
        ExamFlow.tap(p, 1, "Helmet");
        // Leaving saves the partial answers, and reopening restores them from the single saved
        // row.
        p.findViewById(R.id.backBtn).performClick();
        p = ExamFlow.follow(ExamFlow.start(detail));
        assertEquals(1, DataSupport.count(CarchMyAnswerBean.class));
        // Gloves joins the restored Helmet, so q2 is sent as q2a,q2c, comma-joined.
        ExamFlow.tap(p, 1, "Gloves");
        ExamFlow.tap(p, 2, "错误");
        p.findViewById(R.id.submitBtn).performClick();
        ExamFlow.dialog("确定交卷吗？").getRightBtn().performClick();
        // 4 (q1) + 3 (q2) of 10, the judge wrong: passed at 6
        ExamFlow.dialog("试卷提交成功，恭喜已通过");
        // The request's answer field is itself a JSON string, parsed again to read each question's
        // option ids.
        JSONObject sent = new JSONObject(Env.server.lastRequest.get("/mlds/exam/submitExam").getString("answer"));
        assertEquals("q1b q2a,q2c q3f", sent.getString("q1") + " " + sent.getString("q2") + " " + sent.getString("q3"));
        JSONObject result = Env.server.data("exam").getJSONArray("results").getJSONObject(0);
        assertEquals(7, result.getInt("score"));
        assertEquals(0, DataSupport.count(CarchMyAnswerBean.class)); // the submitted answers are no longer kept
        // Dismissing the success dialog turns the pager into answer mode: the timer view shows
        // 得分：7, the static isShowRightAnswer becomes show_answer, and submit is hidden.
        ExamFlow.popup().getRightBtn().performClick();
        TextView score = p.findViewById(R.id.timeBtn);
        Env.waitUntil(() -> "得分：7".equals(score.getText().toString()));
        assertEquals("show_answer", ExamPagerActivity.isShowRightAnswer);
        assertEquals(View.GONE, p.findViewById(R.id.submitBtn).getVisibility());
        // Each hint pairs correctness with the key letters; the multiple-choice key AC matches
        // Helmet plus Gloves.
        assertEquals("回答正确 正确答案：B", hint(p, 0, "单选Which colour means stop?（4分）"));
        assertEquals("回答正确 正确答案：AC", hint(p, 1, "多选Which of these are protective gear?（3分）"));
        assertEquals("回答错误 正确答案：A", hint(p, 2, "判断Fire exits must be kept clear.（3分）"));
        p.findViewById(R.id.backBtn).performClick();
        assertTrue(p.isFinishing());
        // Back finishes the pager with a result intent whose examStatus is "1".
        Intent back = shadowOf(p).getResultIntent();
        assertEquals("1", back.getStringExtra("examStatus"));
    }

    @Test
    public void aResultMissingAnAnswerOrAKeyIsStillShown() throws Exception {
        // the kept answers lack the multiple-choice question, and the judge question has no key
        JSONObject exam = Env.server.data("exam");
        // A result row and an emptied key for the third question of paper p1 are put into the
        // server data before the detail opens, so the result screen loads them.
        exam.getJSONArray("results").put(new JSONObject().put("id", "r1").put("user", "u1").put("exam", "ex1")
                .put("answer", "{\"q1\":\"q1b\",\"q3\":\"q3t\"}").put("score", 4).put("type", "8"));
        exam.getJSONObject("papers").getJSONArray("p1").getJSONObject(2).put("answer", new JSONArray());
        Activity detail = ExamFlow.detail("ex1");
        shadowOf(detail).clearNextStartedActivities();
        detail.findViewById(R.id.resultBtn).performClick();
        Env.waitUntil(() -> shadowOf(detail).peekNextStartedActivity() != null);
        ExamPagerActivity p = ExamFlow.follow(shadowOf(detail).peekNextStartedActivity());
        // q1 still grades right, and q2, absent from the kept answers, grades wrong; the keyless
        // third question still shows its 正确 option.
        assertEquals("回答正确 正确答案：B", hint(p, 0, "单选Which colour means stop?（4分）"));
        assertEquals("回答错误 正确答案：AC", hint(p, 1, "多选Which of these are protective gear?（3分）"));
        assertNotNull(ExamFlow.show(p, 2, "正确"));
    }

    @Test
    public void courseExamShowsEachQuestionsScoreAndTheDetailItsResult() throws Exception {
        Activity detail = ExamFlow.detail("ce1");
        ExamPagerActivity p = ExamFlow.follow(ExamFlow.start(detail));
        ExamFlow.tap(p, 0, "Red");
        ExamFlow.tap(p, 1, "Sandals");
        ExamFlow.tap(p, 2, "错误");
        p.findViewById(R.id.submitBtn).performClick();
        ExamFlow.dialog("确定交卷吗？").getRightBtn().performClick();
        // Red earns 4 points while Sandals and 错误 are wrong, so the score is 4 and the dialog
        // reports a fail.
        ExamFlow.dialog("试卷提交成功，很遗憾未通过").getRightBtn().performClick();
        Env.waitUntil(() -> "得分：4".equals(((TextView) p.findViewById(R.id.timeBtn)).getText().toString()));
        // Right after submit the course result is fetched with the result id r1 as exam_id, but
        // from the detail below it is fetched with the exam id ce1.
        assertEquals("r1", Env.server.lastRequest.get("/mlds/course/viewExamResult").getString("exam_id"));
        // Course exams show each question's points earned in place of the key.
        assertEquals("回答正确 本题得分：4分", hint(p, 0, "单选Which colour means stop?（4分）"));
        assertEquals("回答错误 本题得分：0分", hint(p, 1, "多选Which of these are protective gear?（3分）"));
        p.findViewById(R.id.backBtn).performClick();
        // the detail takes the status back and offers the result
        shadowOf(detail).receiveResult(shadowOf(detail).peekNextStartedActivity(), Activity.RESULT_OK, shadowOf(p).getResultIntent());
        assertEquals("未通过", ((TextView) detail.findViewById(R.id.statusTxt)).getText().toString());
        shadowOf(detail).clearNextStartedActivities();
        detail.findViewById(R.id.resultBtn).performClick();
        Env.waitUntil(() -> shadowOf(detail).peekNextStartedActivity() != null);
        assertEquals("show_answer_by_self", shadowOf(detail).peekNextStartedActivity().getStringExtra("show_style"));
        assertEquals("ce1", Env.server.lastRequest.get("/mlds/course/viewExamResult").getString("exam_id"));
    }

    @Test
    public void unansweredQuestionsAreWarnedAndTheSimuScoreShown() throws Exception {
        ExamPagerActivity p = ExamFlow.open("sm1");
        ExamFlow.tap(p, 0, "Red");
        ExamFlow.tap(p, 2, "正确");
        // Cleared so the wait below sees only the answer-screen start that follows submit.
        shadowOf(p).clearNextStartedActivities();
        p.findViewById(R.id.submitBtn).performClick();
        // Leaving q2 unanswered changes the confirm text, and q2 is sent as an empty string.
        ExamFlow.dialog("还有题目未作答，确定交卷吗？").getRightBtn().performClick();
        ExamFlow.dialog("试卷提交成功，得分7分").getRightBtn().performClick();
        assertEquals("", new JSONObject(Env.server.lastRequest.get("/mlds/exam/simulate/submitExam").getString("answer")).getString("q2"));
        Env.waitUntil(() -> shadowOf(p).peekNextStartedActivity() != null);
        Intent answers = shadowOf(p).peekNextStartedActivity();
        assertEquals("show_answer", answers.getStringExtra("show_style"));
        assertEquals("simu_exam", answers.getStringExtra("exam_type"));
        // For the simulated exam the pager starts a separate show_answer screen with exam_type
        // simu_exam and finishes itself.
        assertTrue(p.isFinishing());
    }

    @Test
    public void anEndedExamRefusesTheSubmit() throws Exception {
        ExamPagerActivity p = ExamFlow.open("ex2");
        // Back during ex2 asks to submit first; the server refuses, a toast says the exam has
        // ended, the pager stays open and no result is stored.
        p.onBackPressed();
        ExamFlow.dialog("退出前需要交卷，确定交卷吗？").getRightBtn().performClick();
        Env.waitUntil(() -> "考试已结束，无法提交试卷".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(p.isFinishing());
        assertEquals(0, Env.server.data("exam").getJSONArray("results").length());
    }
}
