/*
 * Topic record parsed from the topic list response. It is also stored through LitePal as that
 * list's local cache, with two extra columns tying each cached row to a user and organisation.
 */
package com.pelvolix.mlds.business.topic.bean;

import com.pelvolix.mlds.business.main.ZXYApplication;

import org.litepal.crud.DataSupport;

/**
 * 专题（也作列表缓存）
 */
public class TopicBean extends DataSupport {
	private String my_id;
	private String title;
	private String description;
	private String cover;
	private int course_count;
	private int doc_count;
	private int browse_count;
	// 缓存所属用户和单位
	private String save_cache_user_id;
	/**
	 * These two columns are filled only by setCache. TopicActivity deletes and queries cache rows
	 * by them.
	 */
	private String save_cache_org;

	public String getMy_id() {
		return my_id;
	}

	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}

	public String getCover() {
		return cover;
	}

	public int getCourse_count() {
		return course_count;
	}

	public int getDoc_count() {
		return doc_count;
	}

	public int getBrowse_count() {
		return browse_count;
	}

	/** 设置缓存字段：当前用户和单位 */
	public void setCache() {
		save_cache_user_id = ZXYApplication.getUserId_2();
		save_cache_org = ZXYApplication.getLogin_Org();
	}
}
