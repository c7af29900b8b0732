/*
 * ScrollView that lays out a numbered title for each question and a button group for its answers.
 * Multi-choice questions get checkboxes, and the others get radio buttons in a RadioGroup. Each
 * button writes its checked state back into its VotePlayerAnswer.
 */
package com.pelvolix.mlds.business.live.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.gensee.vote.VotePlayerAnswer;
import com.gensee.vote.VotePlayerQuestion;

import java.util.List;

/**
 * 答题界面：每道题一组选项（单选或多选），选中状态写回选项，提交时随问卷一起提交
 */
public class LiveSurveyAskAdapter extends ScrollView {

	public LiveSurveyAskAdapter(Context context, List<VotePlayerQuestion> questions) {
		super(context);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		int index = 1;
		for (VotePlayerQuestion question : questions) {
			TextView title = new TextView(context);
			title.setText(index++ + ". " + question.getM_strText());
			layout.addView(title);
			// RadioGroup keeps only one button checked at a time, so a single-choice question
			// allows one answer.
			LinearLayout group = question.isM_bMulti() ? new LinearLayout(context) : new RadioGroup(context);
			group.setOrientation(LinearLayout.VERTICAL);
			for (final VotePlayerAnswer answer : question.getM_answers()) {
				CompoundButton btn = question.isM_bMulti() ? new CheckBox(context) : new RadioButton(context);
				// A unique id lets RadioGroup track which of its buttons is checked.
				btn.setId(View.generateViewId());
				btn.setText(answer.getM_strText());
				// Set before the listener is attached, so restoring the saved choice does not
				// write it back.
				btn.setChecked(answer.isM_bChoose());
				// When its group unchecks a radio button, this runs with false, so the earlier
				// answer's flag is cleared as well.
				btn.setOnCheckedChangeListener((v, checked) -> answer.setM_bChoose(checked));
				group.addView(btn);
			}
			layout.addView(group);
		}
		addView(layout);
	}
}
