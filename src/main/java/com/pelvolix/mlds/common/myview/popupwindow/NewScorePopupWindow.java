/*
 * Rating dialog built on CenterPopupWindow. When hasScored is true, it shows the given score
 * read-only with a single OK button. Otherwise it offers cancel and submit buttons, and submit
 * dismisses the dialog and passes the chosen star count to ScoreClick.
 */
package com.pelvolix.mlds.common.myview.popupwindow;

import android.app.Activity;
import android.view.View;
import android.widget.RatingBar;

import com.qdg.mlds.business.main.R;

/**
 * 评分窗口（1-5星）。未评分时选择后提交回调ScoreClick.clickResult()；已评分时只显示分数。
 */
public class NewScorePopupWindow extends CenterPopupWindow {

	public interface ScoreClick {
		void clickResult(int score);
	}

	/**
	 * @param hasScored 是否已评分
	 * @param score     已评分时的分数，未评分时的初始星数
	 * @param type      0课程/路径，1文档，决定标题
	 */
	public NewScorePopupWindow(Activity activity, final ScoreClick scoreClick, boolean hasScored, int score, int type) {
		// singleBtn is hasScored, so an already scored item shows only the right button; outside
		// taps always dismiss.
		super(activity, true, hasScored);
		final RatingBar ratingBar = (RatingBar) getContentView().findViewById(R.id.popup_rating);
		ratingBar.setVisibility(View.VISIBLE);
		ratingBar.setRating(score);
		getTitle().setText(activity.getString(type == 1 ? R.string.kit_score_doc_title : R.string.kit_score_course_title));
		if (hasScored) {
			ratingBar.setIsIndicator(true);
			// Substitutes the literal "%s" in the string, e.g. score 4 puts "4" where "%s" was.
			getContent().setText(activity.getString(R.string.kit_score_done).replace("%s", String.valueOf(score)));
			getRightBtn().setText(activity.getString(R.string.kit_ok));
			getRightBtn().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
		} else {
			getContent().setText(activity.getString(R.string.kit_score_hint));
			getLeftBtn().setText(activity.getString(R.string.kit_cancel));
			getRightBtn().setText(activity.getString(R.string.kit_score_submit));
			getLeftBtn().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
			getRightBtn().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
					// Dismisses first, then reports. The rating is truncated and floored at 1: 0
					// stars becomes 1, and 3.5 becomes 3.
					scoreClick.clickResult(Math.max(1, (int) ratingBar.getRating()));
				}
			});
		}
	}
}
