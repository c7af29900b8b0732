/*
 * Live session record parsed from the server. It is saved as a LitePal row to cache lists and
 * passed between screens as a Serializable extra, so its chapters list holds Serializable
 * ChapterInfo entries.
 */
package com.pelvolix.mlds.business.live.bean;

import org.litepal.crud.DataSupport;

import java.io.Serializable;
import java.util.List;

/**
 * 直播实体，列表缓存通过LitePal保存（cate_type、indicate_status、用户、机构区分缓存）
 */
public class LiveBean extends DataSupport implements Serializable {
	private static final long serialVersionUID = 1L;
	private String my_id;
	private String name;
	private String start_time;
	private String end_time;
	private String description;
	private String room_number;// 直播号码
	private String organizer_token;// 参与者口令
	private String domain_name;// 直播域名
	/**
	 * LiveDetailActivity compares this with "training" without regard to case; any other value
	 * joins as a webcast.
	 */
	private String service_type;// webcast / training
	/**
	 * LiveAdapter shows playing for "1" unless the end time is already overdue.
	 */
	private String app_play_flag;// "1" 手机直播中
	/**
	 * LiveDetailActivity copies these only when the list is not null.
	 */
	private List<ChapterInfo> chapters;// 章节，只在详情中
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

	public String getStart_time() {
		return start_time;
	}

	public String getEnd_time() {
		return end_time;
	}

	public String getDescription() {
		return description;
	}

	public String getRoom_number() {
		return room_number;
	}

	public String getOrganizer_token() {
		return organizer_token;
	}

	/** 同 getOrganizer_token */
	public String getToken() {
		return organizer_token;
	}

	public String getDomain_name() {
		return domain_name;
	}

	/** 同 getDomain_name */
	public String getGensee_domain() {
		return domain_name;
	}

	public String getService_type() {
		return service_type;
	}

	public String getApp_play_flag() {
		return app_play_flag;
	}

	public List<ChapterInfo> getChapters() {
		return chapters;
	}

	public void setCate_type(String cate_type) {
		this.cate_type = cate_type;
	}

	public void setIndicate_status(String indicate_status) {
		this.indicate_status = indicate_status;
	}

	public void setSave_cache_user_id(String save_cache_user_id) {
		this.save_cache_user_id = save_cache_user_id;
	}

	public void setSave_cache_org(String save_cache_org) {
		this.save_cache_org = save_cache_org;
	}

	/** 清除已保存状态，使save()插入新行 */
	public void resetBaseObjId() {
		// Lets the same parsed bean be saved again under different cache fields.
		clearSavedState();
	}
}
