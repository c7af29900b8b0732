/*
 * Shared starting point for request maps: the other builders begin from sidParams so the current
 * user's sid rides along, and pageParams adds paging with a fixed page size of 10.
 */
package com.pelvolix.mlds.component.http;

import com.pelvolix.mlds.common.base.bean.UserBean;
import com.pelvolix.mlds.common.utils.MapUtils;

import java.util.Map;

import org.litepal.crud.DataSupport;

/**
 * 请求参数基础：sid、分页
 */
public class BaseRequestParams {
	public static final int PAGE_SIZE = 10;

	/** 带当前用户sid的参数 */
	public static Map<String, Object> sidParams() {
		Map<String, Object> map = MapUtils.crateMap();
		// findLast takes the most recently saved user row; with no user stored the sid goes out as
		// an empty string, not null.
		UserBean user = DataSupport.findLast(UserBean.class);
		map.put("sid", user == null ? "" : user.getSid());
		return map;
	}

	/** 带sid的分页参数 */
	public static Map<String, Object> pageParams(int pageNumber) {
		Map<String, Object> map = sidParams();
		map.put("pageNumber", pageNumber);
		map.put("pageSize", PAGE_SIZE);
		return map;
	}
}
