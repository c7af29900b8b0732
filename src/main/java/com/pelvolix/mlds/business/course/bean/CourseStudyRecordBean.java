/*
 * Serializable study record of one section, holding its last access time, session time and lesson
 * status, all as strings.
 */
package com.pelvolix.mlds.business.course.bean;

import java.io.Serializable;

/**
 * 节的学习记录
 */
public class CourseStudyRecordBean implements Serializable {
	private String last_access_time;
	private String session_time;
	private String lesson_status;

	public String getLast_access_time() {
		return last_access_time;
	}

	public String getSession_time() {
		return session_time;
	}

	public String getLesson_status() {
		return lesson_status;
	}
}
