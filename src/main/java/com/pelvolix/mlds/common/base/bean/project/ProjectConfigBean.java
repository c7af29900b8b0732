/*
 * Top-level project settings stored through LitePal. There are four switches held as strings
 * (guide, sharing, internationalisation and update check), plus the nested settings of the login,
 * about and password recovery pages. There are no setters, and the nested beans are null until
 * something fills them.
 */
package com.pelvolix.mlds.common.base.bean.project;

import org.litepal.crud.DataSupport;

/**
 * 项目配置
 */
public class ProjectConfigBean extends DataSupport {
	private String showGuide;
	private String supportShare;
	private String supportInternational;
	private String setting_CheckUpdate;
	private LoginPageConfigBean loginPage_config;
	private AboutPageConfigBean aboutPage_config;
	private GetPasswordPageConfigBean getPasswordPage_config;

	public String getShowGuide() {
		return showGuide;
	}

	public String getSupportShare() {
		return supportShare;
	}

	public String getSupportInternational() {
		return supportInternational;
	}

	public String getSetting_CheckUpdate() {
		return setting_CheckUpdate;
	}

	public LoginPageConfigBean getLoginPage_config() {
		return loginPage_config;
	}

	public AboutPageConfigBean getAboutPage_config() {
		return aboutPage_config;
	}

	public GetPasswordPageConfigBean getGetPasswordPage_config() {
		return getPasswordPage_config;
	}
}
