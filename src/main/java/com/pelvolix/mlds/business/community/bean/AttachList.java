/*
 * Read-only bean for one post attachment: its name and address, exposed only through getters.
 */
package com.pelvolix.mlds.business.community.bean;

/**
 * 帖子的附件：名称和地址（按地址后缀打开）
 */
public class AttachList {

	private String name;

	private String url;

	public String getName() {
		return name;
	}

	public String getUrl() {
		return url;
	}
}
