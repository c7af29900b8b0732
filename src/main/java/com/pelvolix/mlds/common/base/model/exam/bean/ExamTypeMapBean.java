/*
 * All questions of one type; the list starts empty, and getQuestions returns it directly rather
 * than a copy.
 */
package com.pelvolix.mlds.common.base.model.exam.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 一种题型的全部题目
 */
public class ExamTypeMapBean {
	private List<ExamQuestionBean> questions = new ArrayList<ExamQuestionBean>();

	public List<ExamQuestionBean> getQuestions() {
		return questions;
	}
}
