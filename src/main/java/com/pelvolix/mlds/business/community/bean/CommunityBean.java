/*
 * Serializable community summary passed between screens as an intent extra.
 * CommunityDetailActivity and CommunityTalkActivity read its name, cover, description and my_id;
 * cate_type and community_type can be set but have no getters.
 */
package com.pelvolix.mlds.business.community.bean;

import java.io.Serializable;

/**
 * 社群，详情页和讨论页以 "obj" 接收
 */
public class CommunityBean implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Community id, sent as the key in the join, tag list, talk list and publish requests.
	 */
	private String my_id;

	private String cate_type;

	private String community_type;

	private String name;

	private String cover;

	private String description;

	public String getMy_id() {
		return my_id;
	}

	public void setMy_id(String my_id) {
		this.my_id = my_id;
	}

	public void setCate_type(String cate_type) {
		this.cate_type = cate_type;
	}

	public void setCommunity_type(String community_type) {
		this.community_type = community_type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
