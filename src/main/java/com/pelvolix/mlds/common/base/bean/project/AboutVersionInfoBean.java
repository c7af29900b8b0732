/*
 * One read-only entry of the about page, where type is a string code, name is the label and value
 * is the content that code applies to.
 */
package com.pelvolix.mlds.common.base.bean.project;

import org.litepal.crud.DataSupport;

/**
 * 关于页版本信息（type 0普通 1电话 2网址）
 */
public class AboutVersionInfoBean extends DataSupport {
	private String name;
	private String type;
	private String value;

	public String getName() {
		return name;
	}

	public String getType() {
		return type;
	}

	public String getValue() {
		return value;
	}
}
