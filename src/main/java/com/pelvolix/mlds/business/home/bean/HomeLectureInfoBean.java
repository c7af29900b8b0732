/*
 * Holds one lecture from the home lecture list; HomeView shows title, lecturer and time in its
 * grid, and LectureInfoActivity also reads address and description.
 */
package com.pelvolix.mlds.business.home.bean;

import com.pelvolix.mlds.common.base.bean.BaseBean;

/**
 * 讲座
 */
public class HomeLectureInfoBean extends BaseBean {
	private String my_id;
	private String title;
	private String lecturer;
	private String time;
	private String address;
	private String description;

	public String getMy_id() {
		return my_id;
	}

	public String getTitle() {
		return title;
	}

	public String getLecturer() {
		return lecturer;
	}

	public String getTime() {
		return time;
	}

	public String getAddress() {
		return address;
	}

	public String getDescription() {
		return description;
	}
}
