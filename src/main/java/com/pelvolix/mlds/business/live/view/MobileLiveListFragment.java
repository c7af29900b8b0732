/*
 * Configures BaseLiveFragment for the mobile live list: the refresh-list layout, the
 * gensee/findGenseeListByPhone endpoint, the request parameters unchanged, menu type "private" and
 * pager type "mobile".
 */
package com.pelvolix.mlds.business.live.view;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelvolix.mlds.business.live.base.BaseLiveFragment;
import com.pelvolix.mlds.common.utils.InflaterUtils;
import com.pelvolix.mlds.component.http.RequestTask;
import com.qdg.mlds.business.main.R;

import java.util.Map;

/**
 * 手机直播列表
 */
public class MobileLiveListFragment extends BaseLiveFragment {
	
	@Override
	@SuppressLint("InflateParams")
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Set before super.onCreateView so the base class builds on this inflated layout.
		baseView = InflaterUtils.inflater(inflater,R.layout.common_refresh_list);
		super.onCreateView(inflater, container, savedInstanceState);
		return baseView;
	}

	@Override
	public String requestTaskUrl() {

		return RequestTask.getUrl("gensee/findGenseeListByPhone");
	}

	@Override
	public Map<String, Object> requestTaskParams(Map<String, Object> params) {
		// Adds nothing; the parameters the base class built are sent unchanged.
		return params;
	}

	@Override
	public String getMenuType() {
		return "private";
	}
	
	@Override
	public String getPagerType() {
		return "mobile";
	}
}
