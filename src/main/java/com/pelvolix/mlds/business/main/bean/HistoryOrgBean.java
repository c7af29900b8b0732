/*
 * Stores one org name the user has resolved, with a creation time in milliseconds that
 * ZXYApplication uses to find the newest entry.
 */
package com.pelvolix.mlds.business.main.bean;

import org.litepal.crud.DataSupport;

/**
 * 登录过的单位（按 createTime 倒序显示）
 */
public class HistoryOrgBean extends DataSupport {
	/**
	 * Row id that LitePal fills on save; there is no setter.
	 */
	private int id;
	private String name;
	private long createTime;

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}
}
