/*
 * Address and title handed to the web page through the intent. The class is Serializable so it can
 * travel as an extra, and the values are fixed at construction.
 */
package com.pelvolix.mlds.common.base.bean;

import java.io.Serializable;

/**
 * 网页页面参数：地址(相对地址拼在服务器地址后)和标题
 */
public class HTMLParamsBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String url;
	private String title;

	public HTMLParamsBean(String url, String title) {
		this.url = url;
		this.title = title;
	}

	public String getUrl() {
		return url;
	}

	public String getTitle() {
		return title;
	}
}
