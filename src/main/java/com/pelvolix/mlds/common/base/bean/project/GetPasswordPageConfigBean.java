/*
 * Read-only holder for the site name settings of the password recovery page, stored through
 * LitePal.
 */
package com.pelvolix.mlds.common.base.bean.project;

import org.litepal.crud.DataSupport;

/**
 * 找回密码页配置
 */
public class GetPasswordPageConfigBean extends DataSupport {
	private GetPasswordSiteNameBean siteName_config;

	public GetPasswordSiteNameBean getSiteName_config() {
		return siteName_config;
	}
}
