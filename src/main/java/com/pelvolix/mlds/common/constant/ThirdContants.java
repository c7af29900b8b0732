package com.pelvolix.mlds.common.constant;

import com.pelvolix.mlds.component.db.preferences.PreferencesDB;

/**
 * 第三方（分享）相关常量
 */
public class ThirdContants {

	/**
	 * 分享链接
	 * @param type 1课程 3文档
	 * @param id 资源id
	 */
	public static String getUrl(String type, String id) {
		return PreferencesDB.getInstance().getMlds() + "/share?type=" + type + "&id=" + id;
	}
}
