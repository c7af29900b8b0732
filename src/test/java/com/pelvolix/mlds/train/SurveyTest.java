/*
 * Answers the survey reached from schedule row 3 of the first class. A submit with a question left
 * open is refused locally, with no request sent. A complete submit is stored by the server, closes
 * the screen and marks item ts4 done.
 */
package com.pelvolix.mlds.train;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.pelvolix.mlds.Env;
import com.pelvolix.mlds.business.main.R;
import com.pelvolix.mlds.business.survey.view.SurveyDetailTwoActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SurveyTest {
    /** Checks the option with that text. */
    private static void pick(View v, String text) {
        // Walks the whole view tree depth first and checks every compound button with exactly that
        // text, so a label repeated across questions is checked in each.
        if (v instanceof CompoundButton && text.equals(((CompoundButton) v).getText().toString())) ((CompoundButton) v).setChecked(true);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) pick(((ViewGroup) v).getChildAt(i), text);
    }

    @Test
    public void surveyAnsweredAndSubmitted() throws Exception {
        Env.student();
        Activity tab = TrainListTest.enter(0);
        TrainListTest.tap(tab, 3);
        Activity survey = Robolectric.buildActivity(SurveyDetailTwoActivity.class, TrainListTest.opened(tab)).setup().get();
        View questions = survey.findViewById(R.id.survey_questions);
        // a question left open: refused on the spot
        pick(questions, "Very useful");
        survey.findViewById(R.id.survey_submit).performClick();
        Env.settle();
        assertEquals("请回答所有题目", ShadowToast.getTextOfLatestToast());
        assertNull(Env.server.lastRequest.get("/mlds/survey/submitSurvey"));
        // Both options of the second question are picked, and the server stores them joined as
        // a,b.
        pick(questions, "Lectures");
        pick(questions, "Workshops");
        survey.findViewById(R.id.survey_submit).performClick();
        Env.waitUntil(survey::isFinishing);
        assertEquals("提交成功，谢谢参与", ShadowToast.getTextOfLatestToast());
        JSONObject sv1 = Env.server.data("train").getJSONArray("surveys").getJSONObject(0);
        // The stored answer maps question ids to option ids, with several choices joined by
        // commas.
        assertEquals("{\"q1\":\"a\",\"q2\":\"a,b\"}", sv1.getJSONArray("answers").getJSONObject(0).toString());
        assertEquals("1", TrainListTest.live("tc1", "ts4").getString("is_done"));
    }
}
