/*
 * Course directory response: everything in CourseDetailBean plus the client type, the overdue
 * flag, the last studied item id and the chapter list.
 */
package com.pelvolix.mlds.business.course.bean;

import java.util.List;

/**
 * 课程目录：课程详情与学习状态，加上章节列表
 */
public class ScormCategoryBean extends CourseDetailBean {
	private String client_type;
	private String is_overdue;
	private String last_scorm_item_id;
	private List<DetailChapterBean> list;

	public String getClient_type() {
		return client_type;
	}

	public String getLast_scorm_item_id() {
		return last_scorm_item_id;
	}

	public void setLast_scorm_item_id(String last_scorm_item_id) {
		this.last_scorm_item_id = last_scorm_item_id;
	}

	public List<DetailChapterBean> getList() {
		return list;
	}

	/**
	 * 课程是否未过期，过期不能查看详情
	 */
	public boolean canShowDetail() {
		// Only "1" counts as overdue; null or any other value allows the detail.
		return !"1".equals(is_overdue);
	}
}
