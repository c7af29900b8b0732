/*
 * Serializable holder for a questionnaire or assessment; its fields are set once in the
 * constructor and only read afterwards. ScheduleFragment builds one for an assessment check from
 * the schedule's id, its type, its survey id (as business_id) and its course id.
 */
package com.pelvolix.mlds.business.train.bean;

import com.pelvolix.mlds.common.base.bean.BaseBean;

import java.io.Serializable;

/**
 * 问卷(测评)实体
 */
public class QuestionnaireBean extends BaseBean implements Serializable
{

	private static final long serialVersionUID = 1L;
	private String my_id;	//ID
	private String type;	//类型
	private String business_id;	//业务ID
	private String course_id;	//课程ID

	public QuestionnaireBean(String my_id, String type, String business_id, String course_id) {
		this.my_id = my_id;
		this.type = type;
		this.business_id = business_id;
		this.course_id = course_id;
	}

	public String getMy_id() {
		return my_id;
	}

	public String getType() {
		return type;
	}

	public String getBusiness_id() {
		return business_id;
	}

	public String getCourse_id() {
		return course_id;
	}
}
