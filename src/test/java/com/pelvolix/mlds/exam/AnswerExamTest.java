/*
 * Robolectric tests of answering exam ex1: tapping options, reading the answer card, jumping from
 * the card, and saving answers when the user leaves and reopens. Selection is observed through
 * text colour, orange meaning selected or answered. The card helper opens the card and writes each
 * section as its title plus cell numbers, with a star for orange cells. It then closes the card,
 * advancing the main looper one second each way so the visibility changes have run. Pages are
 * driven through ExamFlow.
 */
package com.pelvolix.mlds.exam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.pelvolix.mlds.Env;
import com.pelvolix.mlds.business.main.R;
import com.pelvolix.mlds.common.base.model.exam.ExamAnswerView;
import com.pelvolix.mlds.common.base.model.exam.ExamPagerActivity;
import com.pelvolix.mlds.common.base.model.exam.bean.CarchMyAnswerBean;
import com.pelvolix.mlds.common.utils.ResourceUtils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AnswerExamTest {
    /**
     * The answered colour; comparing each text colour against it is how the tests tell selected
     * options and answered cells apart.
     */
    private final int orange = ResourceUtils.getColor(R.color.exam_pager_orang);

    @Before
    public void login() throws Exception {
        Env.student();
    }

    /** Opens the answer card and reads its sections: title and, per cell, its number + "*" when marked answered; closes it. */
    private String card(ExamPagerActivity p) {
        p.findViewById(R.id.answerBtn).performClick();
        ExamFlow.idle(1);
        ExamAnswerView card = p.getExamView().getExamAnswerView();
        assertEquals(View.VISIBLE, card.getVisibility());
        StringBuilder s = new StringBuilder();
        ViewGroup sections = card.findViewById(R.id.addCarView);
        for (int i = 0; i < sections.getChildCount(); i++) {
            s.append(((TextView) sections.getChildAt(i).findViewById(R.id.txtIndex)).getText());
            GridView grid = sections.getChildAt(i).findViewById(R.id.itemGridview);
            for (int c = 0; c < grid.getAdapter().getCount(); c++) {
                // Cells are built through the adapter's getView, not taken from laid-out children,
                // so every cell is read whether or not the grid has been measured.
                TextView cell = (TextView) grid.getAdapter().getView(c, null, grid);
                s.append(" ").append(cell.getText()).append(cell.getCurrentTextColor() == orange ? "*" : "");
            }
            s.append(";");
        }
        p.findViewById(R.id.answerCloseBtn).performClick();
        ExamFlow.idle(1);
        assertEquals(View.GONE, card.getVisibility());
        return s.toString();
    }

    @Test
    public void tapsSelectAndTheAnswerCardMarksThem() throws Exception {
        ExamPagerActivity p = ExamFlow.open("ex1");
        // Before any tap there are three sections, each with one unstarred cell, numbered 1 to 3
        // across the exam.
        assertEquals("单选题 1;多选题 2;判断题 3;", card(p));
        TextView red = ExamFlow.tap(p, 0, "Red");
        assertEquals(orange, red.getCurrentTextColor());
        // On the single-choice page a second tap moves the selection: Green turns orange and Red
        // loses the colour.
        TextView green = ExamFlow.tap(p, 0, "Green");
        assertEquals(orange, green.getCurrentTextColor());
        assertFalse(red.getCurrentTextColor() == orange);
        // On the multiple-choice page taps toggle: Helmet, Gloves, then Helmet again leaves only
        // Gloves, so question 2 stays starred; untapping Gloves empties it and the star goes.
        ExamFlow.tap(p, 1, "Helmet");
        ExamFlow.tap(p, 1, "Gloves");
        TextView helmet = ExamFlow.tap(p, 1, "Helmet");
        assertFalse(helmet.getCurrentTextColor() == orange);
        assertEquals("单选题 1*;多选题 2*;判断题 3;", card(p));
        ExamFlow.tap(p, 1, "Gloves");
        assertEquals("单选题 1*;多选题 2;判断题 3;", card(p));
        // a cell jumps to its question and closes the card
        p.findViewById(R.id.answerBtn).performClick();
        // Section index 2 is the judge section; clicking its first cell moves the pager to page 2
        // and closes the card.
        ViewGroup judge = (ViewGroup) ((ViewGroup) p.findViewById(R.id.addCarView)).getChildAt(2);
        GridView grid = judge.findViewById(R.id.itemGridview);
        grid.performItemClick(null, 0, 0);
        ExamFlow.idle(1);
        assertEquals(2, p.getExamView().getExamViewPager().getCurrentItem());
        assertFalse(p.getExamView().isOpenExamAnswerView());
        assertEquals(View.GONE, p.getExamView().getExamAnswerView().getVisibility());
        ExamFlow.tap(p, 2, "正确");
        assertEquals("单选题 1*;多选题 2;判断题 3*;", card(p));
    }

    @Test
    public void leavingSavesAndReopeningRestores() throws Exception {
        Activity detail = ExamFlow.detail("ex1");
        ExamPagerActivity p = ExamFlow.follow(ExamFlow.start(detail));
        ExamFlow.tap(p, 0, "Green");
        ExamFlow.tap(p, 1, "Helmet");
        ExamFlow.tap(p, 1, "Gloves");
        // Five seconds pass on the main looper before leaving, so the reopened timer reads 1795
        // instead of 1800, showing that the remaining time is kept with the answers.
        ExamFlow.idle(5);
        p.findViewById(R.id.backBtn).performClick();
        assertTrue(p.isFinishing());
        p = ExamFlow.follow(ExamFlow.start(detail));
        assertEquals("1795", ((TextView) p.findViewById(R.id.timeBtn)).getText().toString());
        assertEquals(orange, ExamFlow.find(p.getExamView().getExamViewPager(), "Green").getCurrentTextColor());
        assertEquals("单选题 1*;多选题 2*;判断题 3;", card(p));
        ExamFlow.tap(p, 0, "Red");
        ExamFlow.tap(p, 1, "Gloves");
        ExamFlow.tap(p, 2, "错误");
        p.findViewById(R.id.backBtn).performClick();
        // one row per exam, and the newest answers come back
        assertEquals(1, DataSupport.count(CarchMyAnswerBean.class));
        JSONObject saved = new JSONObject(DataSupport.findFirst(CarchMyAnswerBean.class).getAnswerJson());
        assertEquals("q1b q2a q3f", saved.getString("q1") + " " + saved.getString("q2") + " " + saved.getString("q3"));
        p = ExamFlow.follow(ExamFlow.start(detail));
        assertEquals(orange, ExamFlow.find(p.getExamView().getExamViewPager(), "Red").getCurrentTextColor());
        assertEquals("单选题 1*;多选题 2*;判断题 3*;", card(p));
    }
}
