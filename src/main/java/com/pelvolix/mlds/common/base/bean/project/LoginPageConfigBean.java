/*
 * Login page settings stored through LitePal: a logo, the alignment of the version lines, the site
 * name settings and the version entries. The entry list starts empty, and the other fields are
 * null until filled.
 */
package com.pelvolix.mlds.common.base.bean.project;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * 登录页配置
 */
public class LoginPageConfigBean extends DataSupport {
	private String login_logo;
	private String versionInfo_TextAligment;
	private LoginSiteNameBean siteName_config;
	private List<LoginVersionInfoBean> versionInfo_config = new ArrayList<LoginVersionInfoBean>();

	public String getLogin_logo() {
		return login_logo;
	}

	public String getVersionInfo_TextAligment() {
		return versionInfo_TextAligment;
	}

	public LoginSiteNameBean getSiteName_config() {
		return siteName_config;
	}

	public List<LoginVersionInfoBean> getVersionInfo_config() {
		return versionInfo_config;
	}
}
