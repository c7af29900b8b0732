/*
 * Hosts the exam page. showView takes the questions from the ExamController, fills the pager,
 * rebuilds the answer card overlay inside the pager's parent FrameLayout, and then refreshes the
 * top bar. The top bar calls back here for the answer card and its open flag.
 */
package com.pelvolix.mlds.common.base.model.exam;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.pelvolix.mlds.common.base.model.exam.bean.ExamQuestionBean;
import com.qdg.mlds.business.main.R;

import java.util.List;

/**
 * 答题页主体：顶部栏、题目翻页、答题卡
 */
public class ExamView extends LinearLayout {
	/** 服务端的结果显示方式，"1" 仅显示得分 */
	public static String showResultStyle = "";
	private ExamTopView examTopView;
	private ExamViewPager examViewPager;
	private ExamAnswerView examAnswerView;
	private boolean openExamAnswerView;

	public ExamView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		examTopView = (ExamTopView) findViewById(R.id.examTopView);
		examViewPager = (ExamViewPager) findViewById(R.id.examViewPager);
	}

	public void showView(ExamController controller) {
		List<ExamQuestionBean> beans = controller.getExamQuestionData();
		examViewPager.showView(beans);
		// 答题卡每次重建，避免重复添加分组
		FrameLayout content = (FrameLayout) examViewPager.getParent();
		if (examAnswerView != null) {
			content.removeView(examAnswerView);
		}
		examAnswerView = new ExamAnswerView(getContext());
		content.addView(examAnswerView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// The card starts hidden, which matches openExamAnswerView being set to false below.
		examAnswerView.setVisibility(View.GONE);
		examAnswerView.showView(this, controller.getAnswerData(beans));
		openExamAnswerView = false;
		// Runs last because the top bar's showView stores this view and restarts the countdown.
		examTopView.showView(this);
	}

	public ExamTopView getExamTopView() {
		return examTopView;
	}

	public ExamViewPager getExamViewPager() {
		return examViewPager;
	}

	public ExamAnswerView getExamAnswerView() {
		return examAnswerView;
	}

	public boolean isOpenExamAnswerView() {
		return openExamAnswerView;
	}

	public void setOpenExamAnswerView(boolean openExamAnswerView) {
		this.openExamAnswerView = openExamAnswerView;
	}
}
