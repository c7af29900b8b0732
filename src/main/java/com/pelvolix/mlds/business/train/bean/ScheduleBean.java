/*
 * Carries one schedule entry of a training activity: its time range, place, linked course and
 * survey ids, status flags and the lecturers taking part. Setters store input unchanged. The
 * getters for name, train_address, begin_time, end_time, description and finish_status substitute
 * a value on each read when the stored one is empty. Callers of those getters therefore get a
 * replacement instead of the raw field.
 */
package com.pelvolix.mlds.business.train.bean;

import com.pelvolix.mlds.common.base.bean.BaseBean;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.qdg.mlds.business.main.R;

import java.io.Serializable;
import java.util.List;

/**
 * 日程实体
 */
public class ScheduleBean extends BaseBean implements Serializable
{

	private static final long serialVersionUID = 1L;
	private String my_id;	//ID	
	private String sign_flag;   //是否签到
	private String name;	//活动名称
	private String begin_time;   //开始时间
	private String end_time;  //结束时间
	private String train_address;  //培训地点
	private String site_map_url;	//地点图
	/**
	 * The list is stored and returned by reference, so a caller's changes to it show up in this
	 * bean, and it stays null if never set.
	 */
	private List<LecturerBean> list;	//讲师列表 公开课	
	private String time;//时间
	private String type;//资源类型
	private String course_id;//课程id
	private String survey_id;//问卷习题Id
	private String url;
	private String description;
	private String is_signed;
	private String is_done;
	private String finish_status;
	
		
	public String getSign_flag() {
		return sign_flag;
	}

	public void setSign_flag(String sign_flag) {
		this.sign_flag = sign_flag;
	}

	public String getMy_id() {
		return my_id;
	}

	public void setMy_id(String my_id) {
		this.my_id = my_id;
	}
	
	public String getName() {
		return showTemporaryIsEmpty(name);
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getBegin_time() {
		// When StringUtils.isEmpty reports begin_time empty, the getter returns "0", so an entry
		// with no start time reads as zero to code that parses it as a number.
		return StringUtils.isEmpty(begin_time) ? "0" : begin_time;
	}

	public void setBegin_time(String begin_time) {
		this.begin_time = begin_time;
	}

	public String getEnd_time() {
		return StringUtils.isEmpty(end_time) ? "0" : end_time;
	}

	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}

	public String getTrain_address() {
		return showTemporaryIsEmpty(train_address);
	}

	public void setTrain_address(String train_address) {
		this.train_address = train_address;
	}

	public String getSite_map_url() {
		return site_map_url;
	}

	public void setSite_map_url(String site_map_url) {
		this.site_map_url = site_map_url;
	}

	public List<LecturerBean> getList() {
		return list;
	}
	
	public void setList(List<LecturerBean> list) {
		this.list = list;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getCourse_id() {
		return course_id;
	}

	public void setCourse_id(String course_id) {
		this.course_id = course_id;
	}

	public String getSurvey_id() {
		return survey_id;
	}

	public void setSurvey_id(String survey_id) {
		this.survey_id = survey_id;
	}
	
	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getDescription() {
		// An empty description is replaced by the question_refuse_back2 string resource, looked up
		// through ResourceUtils on every call.
		return StringUtils.isEmpty(description) ? ResourceUtils.getString(R.string.question_refuse_back2) : description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getIs_signed() {
		return is_signed;
	}

	public void setIs_signed(String is_signed) {
		this.is_signed = is_signed;
	}
	
	public String getIs_done() {
		return is_done;
	}

	public void setIs_done(String is_done) {
		this.is_done = is_done;
	}
	
	public String getFinish_status() {
		// Values that StringUtils.isEmpty reports as empty come back as the empty string rather
		// than as stored.
		return StringUtils.isEmpty(finish_status) ? "" : finish_status;
	}

	public void setFinish_status(String finish_status) {
		this.finish_status = finish_status;
	}

}
