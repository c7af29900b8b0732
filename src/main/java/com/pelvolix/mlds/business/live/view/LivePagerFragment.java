/*
 * Supplies BaseLiveFragment with the settings for the in-progress live list: the refresh-list
 * layout, the gensee/getGenseeList endpoint, the request parameters unchanged, menu type "private"
 * and pager type "live".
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
 * 直播中按钮进入的直播列表
 */
public class LivePagerFragment extends BaseLiveFragment {
	
	@Override
	@SuppressLint("InflateParams")
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// baseView is set before super.onCreateView so the base class works on this inflated
		// layout.
		baseView = InflaterUtils.inflater(inflater,R.layout.common_refresh_list);
		super.onCreateView(inflater, container, savedInstanceState);
		return baseView;
	}

	@Override
	public String requestTaskUrl() {

		return RequestTask.getUrl("gensee/getGenseeList");
	}

	@Override
	public Map<String, Object> requestTaskParams(Map<String, Object> params) {
		// Adds nothing; the parameters the base class built are sent as they are.
		return params;
	}
	
	@Override
	public String getMenuType() {
		return "private";
	}
	
	@Override
	public String getPagerType() {
		return "live";
	}
}
