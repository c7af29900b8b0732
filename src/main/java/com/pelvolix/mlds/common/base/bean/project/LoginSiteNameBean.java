/*
 * Site name settings of the login page, with the same shape as the password page's; the edit and
 * hidden flags are strings.
 */
package com.pelvolix.mlds.common.base.bean.project;

import org.litepal.crud.DataSupport;

/**
 * 登录页站点名配置
 */
public class LoginSiteNameBean extends DataSupport {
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
