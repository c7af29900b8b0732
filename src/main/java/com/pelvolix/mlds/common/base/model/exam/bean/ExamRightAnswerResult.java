/*
 * Submitted answers kept as raw JSON text that maps each question id to an option id.
 */
package com.pelvolix.mlds.common.base.model.exam.bean;

/**
 * 考试结果：answerJson 为提交的答案 {题目id:选项id}
 */
public class ExamRightAnswerResult {
	private String answerJson;

	public String getAnswerJson() {
		return answerJson;
	}
}
