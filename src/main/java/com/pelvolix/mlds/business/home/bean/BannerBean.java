/*
 * Holds one home carousel entry parsed from the banner list; HomeView shows the title as the
 * banner text and passes type, info and title on to the screen it opens.
 */
package com.pelvolix.mlds.business.home.bean;

import com.pelvolix.mlds.common.base.bean.BaseBean;

/**
 * 首页轮播：type为"1"时info是HTML文字，"2"时info是HTML页面内容，"3"时info是网页地址
 */
public class BannerBean extends BaseBean {
	private String my_id;
	private String title;
	private String type;
	private String info;

	public String getMy_id() {
		return my_id;
	}

	public String getTitle() {
		return title;
	}

	public String getType() {
		return type;
	}

	public String getInfo() {
		return info;
	}
}
