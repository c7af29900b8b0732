/*
 * Site name settings of the password recovery page; the edit and hidden flags are kept as strings,
 * not booleans.
 */
package com.pelvolix.mlds.common.base.bean.project;

import org.litepal.crud.DataSupport;

/**
 * 找回密码页站点名配置
 */
public class GetPasswordSiteNameBean extends DataSupport {
	private String siteName;
	private String editEnabled;
	private String hidden;

	public String getSiteName() {
		return siteName;
	}

	public String getEditEnabled() {
		return editEnabled;
	}

	public String getHidden() {
		return hidden;
	}
}
