/*
 * About page settings stored through LitePal. The list of version entries starts as an empty list
 * rather than null.
 */
package com.pelvolix.mlds.common.base.bean.project;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * 关于页配置
 */
public class AboutPageConfigBean extends DataSupport {
	private List<AboutVersionInfoBean> versionInfo_config = new ArrayList<AboutVersionInfoBean>();

	public List<AboutVersionInfoBean> getVersionInfo_config() {
		return versionInfo_config;
	}
}
