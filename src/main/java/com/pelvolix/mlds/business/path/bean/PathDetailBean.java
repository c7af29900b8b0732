/*
 * Holds a learning path's detail, parsed from the path list and from the path detail response, and
 * passed to PathDetailActivity as an intent extra. Its string fields start with defaults, so a
 * response that lacks them reads as not applied, no exam and not scored.
 */
package com.pelvolix.mlds.business.path.bean;

import com.pelvolix.mlds.common.base.bean.BaseBean;

/**
 * 学习路径详情（列表项也用它）
 */
public class PathDetailBean extends BaseBean {
	private String path_id;
	private String name;
	private String cover;
	private String description = "";
	/**
	 * PathDetailActivity runs StringUtils.isEmpty on this, so an empty value makes the exam button
	 * show the no-exam toast.
	 */
	private String exam_id = "";// 路径考试，空为无考试
	private int course_count;
	/**
	 * The study, discussion and exam gates compare this with "0"; any other value counts as
	 * applied.
	 */
	private String apply_status = "0";// 0未报名 1已报名
	private String can_abandon = "0";// 1可放弃
	private String is_scored = "0";// 0未评分，否则为所评分数

	public String getPath_id() {
		return path_id;
	}

	public String getName() {
		return name;
	}

	public String getCover() {
		return cover;
	}

	public String getDescription() {
		return description;
	}

	public String getExam_id() {
		return exam_id;
	}

	public int getCourse_count() {
		return course_count;
	}

	public String getApply_status() {
		return apply_status;
	}

	public void setApply_status(String apply_status) {
		this.apply_status = apply_status;
	}

	public String getCan_abandon() {
		return can_abandon;
	}

	public String getIs_scored() {
		return is_scored;
	}

	public void setIs_scored(String is_scored) {
		this.is_scored = is_scored;
	}
}
