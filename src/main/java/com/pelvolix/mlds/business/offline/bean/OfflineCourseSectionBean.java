/*
 * Stores one downloadable section of an offline course with its download state and progress. Rows
 * are scoped by org name and user id and linked to a chapter by chapter_id.
 * OfflineCourseListActivity lists these rows and plays only those whose state is finish.
 * cryptState decides whether playback decrypts first; this class reads it but has no setter for
 * it.
 */
package com.pelvolix.mlds.business.offline.bean;

import org.litepal.crud.DataSupport;

/**
 * 离线课程节（下载文件）。down_state: init / downloading / pause / waitting / finish
 */
public class OfflineCourseSectionBean extends DataSupport {
	private String orgName;
	private String user_id;
	private String course_id;
	private String course_name;
	private String chapter_id;
	private String child_id;
	private String title;
	private String down_url;
	/**
	 * Local file path that is played once the download state is finish.
	 */
	private String savelocalUrl;
	/**
	 * The list adapter shows any value outside the listed states, including null, as init.
	 */
	private String down_state;
	/**
	 * The list screen decrypts before playing only when this equals encrypt.
	 */
	private String cryptState;
	/**
	 * Completed size, which together with fileSize gives the shown percent: 250 of 1000 gives 25.
	 */
	private int compeleteSize;
	/**
	 * When this is zero or less, the shown percent is 0 rather than a division by zero.
	 */
	private int fileSize;
	/**
	 * Ascending order key within a chapter.
	 */
	private int sort;

	public String getOrgName() {
		return orgName;
	}

	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}

	public String getUser_id() {
		return user_id;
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

	public String getCourse_name() {
		return course_name;
	}

	public void setCourse_name(String course_name) {
		this.course_name = course_name;
	}

	public String getChapter_id() {
		return chapter_id;
	}

	public void setChapter_id(String chapter_id) {
		this.chapter_id = chapter_id;
	}

	public String getChild_id() {
		return child_id;
	}

	public void setChild_id(String child_id) {
		this.child_id = child_id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDown_url() {
		return down_url;
	}

	public void setDown_url(String down_url) {
		this.down_url = down_url;
	}

	public String getSavelocalUrl() {
		return savelocalUrl;
	}

	public void setSavelocalUrl(String savelocalUrl) {
		this.savelocalUrl = savelocalUrl;
	}

	public String getDown_state() {
		return down_state;
	}

	public void setDown_state(String down_state) {
		this.down_state = down_state;
	}

	public String getCryptState() {
		return cryptState;
	}

	public int getCompeleteSize() {
		return compeleteSize;
	}

	public void setCompeleteSize(int compeleteSize) {
		this.compeleteSize = compeleteSize;
	}

	public int getFileSize() {
		return fileSize;
	}

	public void setFileSize(int fileSize) {
		this.fileSize = fileSize;
	}

	public void setSort(int sort) {
		this.sort = sort;
	}
}
