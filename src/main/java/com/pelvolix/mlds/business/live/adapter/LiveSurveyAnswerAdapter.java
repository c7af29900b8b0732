/*
 * ScrollView that builds the whole results page in its constructor: a numbered title for each
 * question, then one line for each answer with its vote count and percentage.
 */
package com.pelvolix.mlds.business.live.adapter;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.gensee.vote.VotePlayerAnswer;
import com.gensee.vote.VotePlayerQuestion;
import com.qdg.mlds.business.main.R;

import java.util.List;

/**
 * 问卷结果界面：每个选项的票数和占比
 */
public class LiveSurveyAnswerAdapter extends ScrollView {

	public LiveSurveyAnswerAdapter(Context context, List<VotePlayerQuestion> questions) {
		super(context);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		int index = 1;
		for (VotePlayerQuestion question : questions) {
			TextView title = new TextView(context);
			title.setText(index++ + ". " + question.getM_strText());
			layout.addView(title);
			// Summed first so that each answer's share can be worked out against the question's
			// total.
			int total = 0;
			for (VotePlayerAnswer answer : question.getM_answers()) {
				total += answer.getM_nTotal();
			}
			for (VotePlayerAnswer answer : question.getM_answers()) {
				TextView item = new TextView(context);
				// Integer percent, rounded down: counts of 1 and 2 out of 3 give 33 and 66; a
				// total of 0 shows 0 instead of dividing by zero.
				item.setText(context.getString(R.string.live_survey_answer_count, answer.getM_strText(),
						answer.getM_nTotal(), total == 0 ? 0 : answer.getM_nTotal() * 100 / total));
				layout.addView(item);
			}
		}
		addView(layout);
	}
}
