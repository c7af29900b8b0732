/*
 * Reuses the exam detail screen for simulated exams by returning the simulation exam type and
 * result tag from ExamPagerController.
 */
package com.pelvolix.mlds.business.exam.view;

import com.pelvolix.mlds.common.base.model.exam.ExamPagerController;

/**
 * 模拟考试详情
 */
public class SimuExamDetailActivity extends ExamDetailActivity {

	@Override
	protected String getExamType() {
		return ExamPagerController.SIMU_EXAM;
	}

	@Override
	protected int getResultTag() {
		return ExamPagerController.SIMU_EXAM_TAG;
	}
}
