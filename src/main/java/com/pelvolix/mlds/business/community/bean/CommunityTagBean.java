/*
 * Discussion tag: its name labels the tag button, and its my_id becomes the tagId sent with the
 * list and publish requests.
 */
package com.pelvolix.mlds.business.community.bean;

/**
 * 讨论区标签，my_id 为空表示全部
 */
public class CommunityTagBean {

	private String my_id;

	private String name;

	public CommunityTagBean() {
	}

	public CommunityTagBean(String my_id, String name) {
		this.my_id = my_id;
		this.name = name;
	}

	public String getMy_id() {
		return my_id;
	}

	public String getName() {
		return name;
	}
}
