/*
 * Describes one training class as the current user sees it: the class's own state, the user's
 * enrolment status and identity, whether it is open and needs an appointment, and its lecturers.
 * CurrentUserRoleManage reads user_status, identity, open_flag and is_appoint to choose the next
 * screen. The button-status managers read class_status and user_status to style the action button.
 * The public constants are the codes those flags are compared against.
 */
package com.pelvolix.mlds.business.train.bean;

import com.pelvolix.mlds.common.base.bean.BaseBean;
import com.pelvolix.mlds.common.utils.StringUtils;

import java.io.Serializable;
import java.util.List;

/**
 * 培训班实体
 */
public class TrainClassDetail extends BaseBean implements Serializable
{

	private static final long serialVersionUID = 1L;
	private String name;	//活动名称
	private String my_id;	//ID
	/**
	 * TrianClassStatesManage compares this against "2" for sign-up, "3" for started and "4" for
	 * ended.
	 */
	private String class_status;    //班级状态
	/**
	 * TrainClassRoleManage reads "0" or empty as not signed up, "1" waiting confirmation, "2"
	 * under review, "3" passed, "4" refused and "5" given up. CurrentUserRoleManage may overwrite
	 * it with "1" before opening the sign-up screen.
	 */
	private String user_status;     //我的状态
	private String train_introduction;	//活动介绍
	private String train_help;	//活动
	private String has_paper;	//是否有试卷
	private String has_community;	//是否有社区
	/**
	 * CurrentUserRoleManage treats "0" as a student, "1" as a lecturer and "2" as an
	 * administrator.
	 */
	private String identity;
	private String site_map_url;
	private String class_sign;
	private String course_sign;		//是否报名(1:未报名,2:待确认的)
	private String is_signed;
	private String community_id;
	private String cover;
	private String open_flag;	//开放培训
	private String is_appoint;
	
	private List<LecturerBean> list;	//讲师列表
	
	
	/**
	 * An open_flag matching neither constant makes CurrentUserRoleManage start nothing for
	 * non-students and open sign-up for students.
	 */
	public static String OPEN_FLAG_TRUE = "1";
	public static String OPEN_FLAG_FALSE = "2";

	public static String IS_APPOINT_FALSE = "0";
	public static String IS_APPOINT_TRUE = "1";
	
	public String getClass_sign() {
		return class_sign;
	}
	public void setClass_sign(String class_sign) {
		this.class_sign = class_sign;
	}
	
	public String getCourse_sign() {
		return course_sign;
	}

	public void setCourse_sign(String course_sign) {
		this.course_sign = course_sign;
	}
	
	public String getMy_id() {
		return my_id;
	}

	public void setMy_id(String my_id) {
		this.my_id = my_id;
	}
	
	public String getName() {
		return StringUtils.isEmpty(name) ? "" : name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTrain_introduction() {
		return StringUtils.isEmptyDesc(train_introduction);
	}

	public void setTrain_introduction(String train_introduction) {
		this.train_introduction = train_introduction;
	}

	public String getTrain_help() {
		return showTemporaryIsEmpty(train_help);
	}

	public void setTrain_help(String train_help) {
		this.train_help = train_help;
	}

	public String getUser_status() {
		return user_status;
	}

	public void setUser_status(String user_status) {
		this.user_status = user_status;
	}

	public String getClass_status() {
		return class_status;
	}
	
	public void setClass_status(String class_status) {
		this.class_status = class_status;
	}
	
	public String getIdentity() {
		return identity;
	}

	public void setIdentity(String identity) {
		this.identity = identity;
	}
	
	public List<LecturerBean> getList() {
		return list;
	}
	public void setList(List<LecturerBean> list) {
		this.list = list;
	}
	public String getSite_map_url() {
		return site_map_url;
	}
	public void setSite_map_url(String site_map_url) {
		this.site_map_url = site_map_url;
	}
	public String getHas_paper() {
		return has_paper;
	}

	public void setHas_paper(String has_paper) {
		this.has_paper = has_paper;
	}
	
	public String getHas_community() {
		return has_community;
	}

	public void setHas_community(String has_community) {
		this.has_community = has_community;
	}
	
	//默认待确认
	public String getIs_signed() {
		// Both an empty value and the four-character text "null" are reported as "2", so callers
		// see neither of them.
		return StringUtils.isEmpty(is_signed) || "null".equals(is_signed) ? "2" : is_signed;
	}

	public void setIs_signed(String is_signed) {
		this.is_signed = is_signed;
	}
	
	public String getCommunity_id() {
		return community_id;
	}

	public void setCommunity_id(String community_id) {
		this.community_id = community_id;
	}
	
	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	//是否开放培训
	public String getOpen_flag() {
		return open_flag;
	}

	public void setOpen_flag(String open_flag) {
		this.open_flag = open_flag;
	}

	//是否需要预约(1:是,0:不是)
	public String getIs_appoint() {
		return is_appoint;
	}

	public void setIs_appoint(String is_appoint) {
		this.is_appoint = is_appoint;
	}
}
