/*
 * Exam score, kept as text; ExamTopView puts it into the total-score label.
 */
package com.pelvolix.mlds.common.base.model.exam.bean;

/**
 * 考试成绩
 */
public class ExamRightAnswerDtoBean {
	private String score;

	public String getScore() {
		return score;
	}
}
