/*
 * Paper with its answers; questionJson is raw text whose typeMap holds the question lists by type.
 */
package com.pelvolix.mlds.common.base.model.exam.bean;

/**
 * 试卷，questionJson 中的 typeMap 为各题型的题目
 */
public class ExamRightAnswerPagerBean {
	private String questionJson;

	public String getQuestionJson() {
		return questionJson;
	}
}
