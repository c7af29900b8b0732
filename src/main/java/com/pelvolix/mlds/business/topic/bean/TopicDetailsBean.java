/*
 * One entry in a topic's detail list, parsed from the topic detail response. TopicDetailsActivity
 * reads reference_type and reference_id to choose between a course request and a document request.
 */
package com.pelvolix.mlds.business.topic.bean;

import com.pelvolix.mlds.common.base.bean.BaseBean;

/**
 * 专题中的一项：reference_type为"0"时是课程，否则是文档；reference_id为课程或文档的id
 */
public class TopicDetailsBean extends BaseBean {
	private String reference_id;
	private String reference_type;
	private String name;
	private String description;
	private String cover;
	private String type;
	private String course_hour;
	private String score;
	private String time;

	public String getReference_id() {
		return reference_id;
	}

	public String getReference_type() {
		return reference_type;
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	public String getCover() {
		return cover;
	}

	public String getType() {
		return type;
	}

	public String getCourse_hour() {
		return course_hour;
	}

	public String getScore() {
		return score;
	}

	public String getTime() {
		return time;
	}
}
