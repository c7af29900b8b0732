/*
 * Course detail and enrolment state. CourseDetailController fills it by copying each field
 * declared here, by reflection, from CourseDetailActivity.categoryBean. Setters cover the fields
 * that can change after loading: apply status, exam status, progress, rating, favourite and
 * abandon flags.
 */
package com.pelvolix.mlds.business.course.bean;

/**
 * 课程详情
 */
public class CourseDetailBean {
	/**
	 * A field added here is picked up by that reflective copy as well, with no other change
	 * needed.
	 */
	private String course_id;
	private String name;
	private String description;
	private String cover_url;
	/**
	 * Passed as is to the study view, which uses it to choose what to show.
	 */
	private int apply_status;
	private String register_id;
	private String exam_id;
	private String exam_status;
	private int completed_rate;
	private String is_scored;
	private String is_favourited;
	private String can_abandon;

	public String getCourse_id() {
		return course_id;
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	public String getCover_url() {
		return cover_url;
	}

	public int getApply_status() {
		return apply_status;
	}

	public void setApply_status(int apply_status) {
		this.apply_status = apply_status;
	}

	public String getRegister_id() {
		return register_id;
	}

	public String getExam_id() {
		return exam_id;
	}

	public String getExam_status() {
		return exam_status;
	}

	public void setExam_status(String exam_status) {
		this.exam_status = exam_status;
	}

	public int getCompleted_rate() {
		return completed_rate;
	}

	public void setCompleted_rate(int completed_rate) {
		this.completed_rate = completed_rate;
	}

	public String getIs_scored() {
		return is_scored;
	}

	public void setIs_scored(String is_scored) {
		this.is_scored = is_scored;
	}

	public String getIs_favourited() {
		return is_favourited;
	}

	public void setIs_favourited(String is_favourited) {
		this.is_favourited = is_favourited;
	}

	public String getCan_abandon() {
		return can_abandon;
	}

	public void setCan_abandon(String can_abandon) {
		this.can_abandon = can_abandon;
	}
}
