/*
 * Walks the survey, assessment and exam rows of the first class's schedule. Each passing tap is
 * checked for the server check it called and the screen it opens. Each failing tap must show its
 * toast and start no screen. Failures are made by editing the dates of a live schedule item on the
 * server before the tap.
 */
package com.pelvolix.mlds.train;

import static com.pelvolix.mlds.train.TrainListTest.live;
import static com.pelvolix.mlds.train.TrainListTest.opened;
import static com.pelvolix.mlds.train.TrainListTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.pelvolix.mlds.Env;
import com.pelvolix.mlds.business.main.R;
import com.pelvolix.mlds.common.base.activity.BaseHTMLActivity;
import com.pelvolix.mlds.common.base.model.exam.ExamPagerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** May I take it: the can-survey / can-assessment / can-exam checks of the schedule's papers. */
@RunWith(RobolectricTestRunner.class)
public class PaperCheckTest {
    /**
     * The screen opened by entering the first class of the list. Every test taps its rows.
     */
    private Activity tab;

    @Before
    public void open() throws Exception {
        Env.student();
        tab = TrainListTest.enter(0);
    }

    /**
     * tap drains earlier started intents first, so the final null check sees only what this tap
     * started.
     */
    private void refused(int pos, String toast) {
        tap(tab, pos);
        Env.waitUntil(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(tab).peekNextStartedActivity());
    }

    @Test
    public void surveyAndAssessmentChecks() {
        // Row 4 is item ts5 of class tc1, as the canSurvey request's id shows.
        tap(tab, 4);
        Intent next = opened(tab);
        assertEquals("ts5", Env.server.lastRequest.get("/mlds/train/paper/canSurvey").optString("id"));
        // A passing survey opens an HTML screen. Building it from the intent lets the test read
        // its title and the URL its web view loaded.
        Activity page = Robolectric.buildActivity(BaseHTMLActivity.class, next).setup().get();
        assertEquals("Trainer feedback", page.getTitle().toString());
        assertEquals(Env.server.base() + "/train/paper/page?id=ts5",
                shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
        // a survey not started yet: the survey's prompt, not the exam's
        live("tc1", "ts5").put("begin_time", "2099-01-01 09:00:00");
        refused(4, "尚未开始");
        // Row 5 is an assessment. Its check sends the class id rather than an item id, and it
        // refuses with the class-level prompt.
        refused(5, "所属课程尚未开始");
        assertEquals("tc1", Env.server.lastRequest.get("/mlds/train/paper/canAssessment").optString("class_id"));
    }

    @Test
    public void examChecks() {
        // Row 6 is an exam. It passes only after getExamInfo for te1 and opens the exam pager with
        // type train_exam.
        tap(tab, 6);
        Intent next = opened(tab);
        assertEquals(ExamPagerActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("train_exam", next.getStringExtra("exam_type"));
        assertEquals("te1", Env.server.lastRequest.get("/mlds/train/paper/getExamInfo").optString("exam_id"));
        // An end time in the past turns the same tap into a refusal.
        live("tc1", "ts7").put("end_time", "2020-01-01 09:00:00");
        refused(6, "已超过结束时间");
    }
}
