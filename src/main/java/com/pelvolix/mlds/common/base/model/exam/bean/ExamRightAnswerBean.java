/*
 * Result-view response whose three fields, score analysis, paper and my answers, are raw JSON text
 * for callers to parse further.
 */
package com.pelvolix.mlds.common.base.model.exam.bean;

/**
 * 查看考试结果的返回，三项均为 json 文本
 */
public class ExamRightAnswerBean {
	private String examScoreAnalysisDtoJson;
	private String paperJson;
	private String resultJson;

	public String getExamScoreAnalysisDtoJson() {
		return examScoreAnalysisDtoJson;
	}

	public String getPaperJson() {
		return paperJson;
	}

	public String getResultJson() {
		return resultJson;
	}
}
