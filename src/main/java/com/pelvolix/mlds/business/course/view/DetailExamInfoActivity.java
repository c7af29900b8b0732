/*
 * Opens the exam detail for a course or, when the detail flag is "path" in any letter case, for a
 * path, choosing the exam type and the result tag to match.
 */
package com.pelvolix.mlds.business.course.view;

import com.pelvolix.mlds.business.exam.view.ExamDetailActivity;
import com.pelvolix.mlds.common.base.model.exam.ExamPagerController;

/**
 * 课程(flag 为 path 时路径)考试详情
 */
public class DetailExamInfoActivity extends ExamDetailActivity {

	/**
	 * Decides both overrides below, so the exam type and the result tag always agree.
	 */
	private boolean isPath() {
		return "path".equalsIgnoreCase(getDetailBean().getFlag());
	}

	@Override
	protected String getExamType() {
		return isPath() ? ExamPagerController.PATH_EXAM : ExamPagerController.COURSE_EXAM;
	}

	@Override
	protected int getResultTag() {
		return isPath() ? ExamPagerController.PATH_EXAM_TAG : ExamPagerController.COURSE_EXAM_TAG;
	}
}
