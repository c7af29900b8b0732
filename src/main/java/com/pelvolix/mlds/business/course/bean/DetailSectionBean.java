/*
 * One section of a course directory. Its identity, type and address are read-only, while lesson
 * status, location and the last-record flag have setters so progress can be updated on the same
 * object.
 */
package com.pelvolix.mlds.business.course.bean;

import java.io.Serializable;

/**
 * 课程目录-节
 */
public class DetailSectionBean implements Serializable {
	private String item_id;
	private String title;
	private String item_type;
	private String param_string;
	private String lesson_status;
	private int lesson_location;
	private String url;
	private boolean last_record_status;

	public String getItem_id() {
		return item_id;
	}

	public String getTitle() {
		return title;
	}

	public String getItem_type() {
		return item_type;
	}

	public String getParam_string() {
		return param_string;
	}

	public String getLesson_status() {
		return lesson_status;
	}

	public void setLesson_status(String lesson_status) {
		this.lesson_status = lesson_status;
	}

	public int getLesson_location() {
		return lesson_location;
	}

	public void setLesson_location(int lesson_location) {
		this.lesson_location = lesson_location;
	}

	public String getUrl() {
		return url;
	}

	public boolean isLast_record_status() {
		return last_record_status;
	}

	public void setLast_record_status(boolean last_record_status) {
		this.last_record_status = last_record_status;
	}
}
