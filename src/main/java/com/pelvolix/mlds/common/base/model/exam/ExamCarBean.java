/*
 * One group of the answer card: the name of a question type and the questions of that type, both
 * set with plain setters.
 */
package com.pelvolix.mlds.common.base.model.exam;

import com.pelvolix.mlds.common.base.model.exam.bean.ExamQuestionBean;

import java.util.List;

/**
 * 答题卡的一个分组(一种题型)
 */
public class ExamCarBean {
	private String typeName;
	private List<ExamQuestionBean> examBeans;

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public List<ExamQuestionBean> getExamBeans() {
		return examBeans;
	}

	public void setExamBeans(List<ExamQuestionBean> examBeans) {
		this.examBeans = examBeans;
	}
}
