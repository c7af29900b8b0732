/*
 * Stores a downloaded course's summary, scoped by org name and user id like the chapter and
 * section beans, so each login has its own offline records.
 */
package com.pelvolix.mlds.business.offline.bean;

import org.litepal.crud.DataSupport;

/**
 * 离线课程信息（按机构和用户保存）
 */
public class OfflineCourseInfoBean extends DataSupport {
	private String orgName;
	private String user_id;
	/**
	 * The same course_id links this record to its chapter and section rows.
	 */
	private String course_id;
	private String name;
	private String cover_url;
	private String description;

	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getCourse_id() {
		return course_id;
	}

	public void setCourse_id(String course_id) {
		this.course_id = course_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setCover_url(String cover_url) {
		this.cover_url = cover_url;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
