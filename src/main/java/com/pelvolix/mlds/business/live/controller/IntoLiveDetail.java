/*
 * Two entry points into a live session. One opens the mobile live screen with the bean and a map
 * of parameters; the other opens LiveDetailActivity with the bean inside that map.
 */
package com.pelvolix.mlds.business.live.controller;

import android.app.Activity;

import com.pelvolix.mlds.business.live.bean.LiveBean;
import com.pelvolix.mlds.business.live.view.LiveDetailActivity;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.qdg.mlds.business.main.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 进入直播：手机直播中的直接进入直播间，其他打开直播详情
 */
public class IntoLiveDetail {

	public static void intoDetail(Activity activity, LiveBean bean, String pagerType) {
		if (bean == null) {
			ToastUtils.show(activity, R.string.common_request_exception);
			return;
		}
		Map<String, Object> map = new HashMap<>();
		// Only pagerType goes into the map; the bean is passed as a separate argument.
		map.put("pagerType", pagerType);
		ActivityUtils.startMobileLiveActivity(activity, bean, map);
	}

	/** 打开直播详情，map中已有的pagerType优先 */
	public static void intoDetail(Activity activity, LiveBean bean, String pagerType, Map<String, Object> map) {
		if (map == null) {
			// A null map is allowed and replaced by a new one.
			map = new HashMap<>();
		}
		// A pagerType the caller already put in the map is kept, while "bean" is always
		// overwritten.
		if (!map.containsKey("pagerType")) {
			map.put("pagerType", pagerType);
		}
		map.put("bean", bean);
		ActivityUtils.startActivity(activity, LiveDetailActivity.class, map);
	}
}
