/*
 * Holds one course of a learning path; DetailDirView shows its name and passes its course_id on
 * when the course is tapped.
 */
package com.pelvolix.mlds.business.path.bean;

import com.pelvolix.mlds.common.base.bean.BaseBean;

/**
 * 学习路径中的课程
 */
public class PathCourseBean extends BaseBean {
	private String course_id;
	private String name;
	private String cover;

	public String getCourse_id() {
		return course_id;
	}

	public String getName() {
		return name;
	}

	public String getCover() {
		return cover;
	}
}
