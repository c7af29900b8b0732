/*
 * Exam data for a list row or the detail screen. It is filled by parsing a response, or built from
 * just an id and flag when a screen is opened with ids alone. Two getters supply defaults: an
 * empty name and view_result_style "3".
 */
package com.pelvolix.mlds.business.exam.bean;

import com.pelvolix.mlds.common.base.bean.BaseBean;

/**
 * 考试列表项/考试详情
 */
public class ExamDetailBean extends BaseBean {
	private static final long serialVersionUID = 1L;
	private String my_id;
	private String name;
	private int test_time;// 时长(分钟)
	private String total_score;
	private String pass_score;
	private String end_time;
	private String view_result_style;
	private String view_result_rule;
	/**
	 * Defaults to "3", so a bean built from id and flag shows as not taken.
	 */
	private String exam_status = "3";// 0未通过 1通过 2阅卷中 3未参加
	private String flag;// exam、simu、course、path

	public ExamDetailBean() {
	}

	/**
	 * Used when only the id and type are known; every other field stays null or 0, so total_score
	 * is null.
	 */
	public ExamDetailBean(String my_id, String flag) {
		this.my_id = my_id;
		this.flag = flag;
	}

	public String getMy_id() {
		return my_id;
	}

	public String getName() {
		return name == null ? "" : name;
	}

	public int getTest_time() {
		return test_time;
	}

	public String getTotal_score() {
		return total_score;
	}

	public String getPass_score() {
		return pass_score;
	}

	public String getEnd_time() {
		return end_time;
	}

	public String getView_result_style() {
		// Gives "3" when the response leaves the field out.
		return view_result_style == null ? "3" : view_result_style;
	}

	public String getView_result_rule() {
		return view_result_rule;
	}

	public String getExam_status() {
		return exam_status;
	}

	public void setExam_status(String exam_status) {
		this.exam_status = exam_status;
	}

	public String getFlag() {
		return flag;
	}
}
