/*
 * Course list row that extends LitePal's DataSupport, so instances can be saved as database rows
 * to cache a list; getters expose the displayed fields.
 */
package com.pelvolix.mlds.business.course.bean;

import com.pelvolix.mlds.business.main.ZXYApplication;

import org.litepal.crud.DataSupport;

/**
 * 课程列表项（也作列表缓存）
 */
public class CourseBean extends DataSupport {
	private String my_id;
	private String name;
	private String cover;
	private String description;
	private float composite_avg_score;
	private int study_person_num;
	// 列表缓存字段（见 ListCacheUtils）
	private String cate_type;
	private String indicate_status;
	private String save_cache_user_id;
	private String save_cache_org;

	public String getMy_id() {
		return my_id;
	}

	public String getName() {
		return name;
	}

	public String getCover() {
		return cover;
	}

	public String getDescription() {
		return description;
	}

	public float getComposite_avg_score() {
		return composite_avg_score;
	}

	public int getStudy_person_num() {
		return study_person_num;
	}

	/** 设置缓存字段：列表类型、页面标识、当前用户和单位 */
	public void setCache(String cate_type, String indicate_status) {
		// cate_type and indicate_status identify the list and the page the row was cached for.
		this.cate_type = cate_type;
		this.indicate_status = indicate_status;
		// Stamps the current user id and organization, so each cached row records whose list it
		// belongs to.
		this.save_cache_user_id = ZXYApplication.getUserId_2();
		this.save_cache_org = ZXYApplication.getLogin_Org();
	}
}
