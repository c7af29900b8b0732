/*
 * Static holders that carry exam data from the request page to the answer page. clear drops the
 * main info and the four question-type lists, but leaves dtoBean, pagerBean and resultBean set.
 */
package com.pelvolix.mlds.common.base.model.exam.bean;

/**
 * 考试数据在请求页与答题页之间的中转
 */
public class ExamCarchData {
	public static ExamMainInfoBean mainInfoBean;
	public static ExamTypeMapBean singleBean;// 单选
	public static ExamTypeMapBean multiBean;// 多选
	public static ExamTypeMapBean judgeBean;// 判断
	public static ExamTypeMapBean questionBean;// 问答
	public static ExamRightAnswerDtoBean dtoBean;// 成绩
	public static ExamRightAnswerPagerBean pagerBean;// 带答案的试卷
	public static ExamRightAnswerResult resultBean;// 我的答案

	public static void clear() {
		mainInfoBean = null;
		singleBean = multiBean = judgeBean = questionBean = null;
	}
}
