/*
 * Holds one search result as plain fields with getters and setters, with no validation or parsing
 * on any of them. Only getDescription adds logic: when StringUtils.isEmpty judges the stored
 * description empty, it returns a localized placeholder instead, so callers get display text
 * rather than a blank.
 */
package com.pelvolix.mlds.business.search.bean;

import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.qdg.mlds.business.main.R;

/**
 * 搜索bean ：包含五种类型的结果数据。
 * 
 */
public class NewSearchTypeBean {

	private String description;// 描述

	private String url;// 资料路径，或地址

	private String cover;// 封面

	/**
	 * Kept as a String and passed through as received. The getter does no numeric parsing, so
	 * formatting is up to the caller.
	 */
	private String attend_num;// 参加人数

	private String score;// 评分

	/**
	 * Both begin_time and end_time are plain strings, and the bean enforces no format and no
	 * ordering between them.
	 */
	private String begin_time;// 开始时间

	private String end_time;// 结束时间

	private String target_day;

	private String my_id;// 资料ID

	private String name;// 系列课的名称

	/**
	 * This is a String, so checks on it must compare text such as "1", not ints.
	 */
	private String type; // 类型:0 = 信息;1 = 实景直播;2 = 视频点播

	private String title;// 标题

	/**
	 * The int counters, browse_count, course_count, doc_count and study_num, default to 0 when
	 * never set, so 0 cannot be told apart from a missing value.
	 */
	private int browse_count;// 热度

	private int course_count;// 课程数量

	private int doc_count;// 文档数量
	// 课程详情部分

	private String release_time;// 发布时间

	private int study_num;// 学习次数

	private String suffix;// 课程动画后缀

	public String getBegin_time() {
		return begin_time;
	}

	public void setBegin_time(String begin_time) {
		this.begin_time = begin_time;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getBrowse_count() {
		return browse_count;
	}

	public void setBrowse_count(int browse_count) {
		this.browse_count = browse_count;
	}

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public int getCourse_count() {
		return course_count;
	}

	public void setCourse_count(int course_count) {
		this.course_count = course_count;
	}

	/**
	 * Reads the field without changing it, and looks up the common_pause_no_desc string on every
	 * call that finds it empty.
	 */
	public String getDescription() {
		return StringUtils.isEmpty(description) ? ResourceUtils
				.getString(R.string.common_pause_no_desc) : description;
	}

	/**
	 * Stores the value unchanged, since the placeholder is applied only on read. Setting an empty
	 * description and reading it back therefore returns the placeholder, not the empty value.
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	public int getDoc_count() {
		return doc_count;
	}

	public void setDoc_count(int doc_count) {
		this.doc_count = doc_count;
	}

	public String getEnd_time() {
		return end_time;
	}

	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}

	public String getMy_id() {
		return my_id;
	}

	public void setMy_id(String my_id) {
		this.my_id = my_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getTarget_day() {
		return target_day;
	}

	public void setTarget_day(String target_day) {
		this.target_day = target_day;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getAttend_num() {
		return attend_num;
	}

	public void setAttend_num(String attend_num) {
		this.attend_num = attend_num;
	}

	public String getRelease_time() {
		return release_time;
	}

	public void setRelease_time(String release_time) {
		this.release_time = release_time;
	}

	public int getStudy_num() {
		return study_num;
	}

	public void setStudy_num(int study_num) {
		this.study_num = study_num;
	}

	public String getSuffix() {
		return suffix;
	}

	public void setSuffix(String suffix) {
		this.suffix = suffix;
	}
}
