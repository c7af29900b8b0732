/*
 * Stores one chapter of a downloaded course, scoped by org, user and course, with sort giving its
 * position in OfflineCourseListActivity's query. childList starts empty and no code here adds to
 * it. The list screen instead loads sections by chapter_id into its own row list.
 */
package com.pelvolix.mlds.business.offline.bean;

import org.litepal.crud.DataSupport;

import java.util.ArrayList;
import java.util.List;

/**
 * 离线课程章
 */
public class OfflineCourseChapterBean extends DataSupport {
	private String orgName;
	private String user_id;
	private String course_id;
	/**
	 * Matched against OfflineCourseSectionBean.chapter_id to find this chapter's sections.
	 */
	private String chapter_id;
	private String name;
	/**
	 * Ascending order key for chapters within a course.
	 */
	private int sort;
	/** 本章的节（不存库，按 chapter_id 查询） */
	private List<OfflineCourseSectionBean> childList = new ArrayList<OfflineCourseSectionBean>();

	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public void setCourse_id(String course_id) {
		this.course_id = course_id;
	}

	public String getChapter_id() {
		return chapter_id;
	}

	public void setChapter_id(String chapter_id) {
		this.chapter_id = chapter_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setSort(int sort) {
		this.sort = sort;
	}

	public List<OfflineCourseSectionBean> getChildList() {
		return childList;
	}
}
