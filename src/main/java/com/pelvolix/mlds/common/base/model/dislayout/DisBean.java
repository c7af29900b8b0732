/*
 * One discussion post with its author, text and creation time, all strings read by the discussion
 * list rows.
 */
package com.pelvolix.mlds.common.base.model.dislayout;

/**
 * 一条讨论
 */
public class DisBean {
	private String create_user;
	private String content;
	private String create_time;

	public String getCreate_user() {
		return create_user;
	}

	public String getContent() {
		return content;
	}

	public String getCreate_time() {
		return create_time;
	}
}
