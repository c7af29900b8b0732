/*
 * Exam info used on the answer page: ids for submission, the name for the title, the length in
 * minutes and the remaining seconds for the countdown, plus result display settings and the end
 * time. ExamTopView starts the countdown from surplusTime when it is positive, otherwise from
 * exam_time times 60.
 */
package com.pelvolix.mlds.common.base.model.exam.bean;

/**
 * 答题页使用的考试信息
 */
public class ExamMainInfoBean {
	private String exam_id;
	private String paper_id;
	private String exam_name;
	private int exam_time;// 考试时长(分钟)
	/**
	 * Defaults to empty, and the getter also maps a null set later to empty, so callers can call
	 * equals on the result.
	 */
	private String showResultStyle = "";
	private int surplusTime;// 剩余时间(秒)
	/**
	 * Defaults to "1"; this class gives it a setter only.
	 */
	private String showResultRule = "1";
	private String end_time;

	public String getExam_id() {
		return exam_id;
	}

	public void setExam_id(String exam_id) {
		this.exam_id = exam_id;
	}

	public String getPaper_id() {
		return paper_id;
	}

	public void setPaper_id(String paper_id) {
		this.paper_id = paper_id;
	}

	public String getExam_name() {
		return exam_name;
	}

	public void setExam_name(String exam_name) {
		this.exam_name = exam_name;
	}

	public int getExam_time() {
		return exam_time;
	}

	public void setExam_time(int exam_time) {
		this.exam_time = exam_time;
	}

	public String getShowResultStyle() {
		return showResultStyle == null ? "" : showResultStyle;
	}

	public void setShowResultStyle(String showResultStyle) {
		this.showResultStyle = showResultStyle;
	}

	public int getSurplusTime() {
		return surplusTime;
	}

	public void setSurplusTime(int surplusTime) {
		this.surplusTime = surplusTime;
	}

	public void setShowResultRule(String showResultRule) {
		this.showResultRule = showResultRule;
	}

	public String getEnd_time() {
		return end_time;
	}

	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}
}
