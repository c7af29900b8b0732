package com.pelvolix.mlds.business.search.controller;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.pelvolix.mlds.business.ask.bean.AskBean;
import com.pelvolix.mlds.business.ask.view.AskQuestionDetailsActivity;
import com.pelvolix.mlds.business.search.base.BaseListController;
import com.pelvolix.mlds.business.search.bean.SearchListBean;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.http.AskRequestParams;
import com.qdg.mlds.business.main.R;

import java.util.Map;

/**
 * 问答搜索页
 */
public class AskListController extends BaseListController {
	
	public AskListController(Context context, View baseView, SearchListBean bean) {
		super(context, baseView, bean);
	}

	@Override
	protected int setTitleLayoutResId() {
		return R.id.layout_ask;
	}

	@Override
	protected int setLvResId() {
		return R.id.lv_ask;
	}

	@Override
	protected int setMoreResId() {
		return R.id.more_ask;
	}

	@Override
	protected int setAdapterDufultDrawable() {
		return R.drawable.common_list_item_default_logo;
	}

	/**
	 * Search type code for this list: "1" course, "3" doc, "4" ask, "5" community. The code must
	 * match the type the server returns for this list.
	 */
	@Override
	protected String setSearchType() {
		return "4";
	}
	
	/**
	 * Casts context to Activity, so the context given to the constructor must be an Activity. The
	 * whole response is parsed into an AskBean and handed to the details screen; a null parse shows
	 * the request-exception toast instead.
	 */
	@Override
	public void onSuccess(Map<String, Object> res, String result) {
		//问答
		AskBean askBean = JsonUtils.parseToObjectBean(result,AskBean.class);
		if (askBean == null) { ToastUtils.show(context, R.string.common_request_exception); return; }
		ActivityUtils.startActivity((Activity)context,AskQuestionDetailsActivity.class,
				askBean);
	}
	
	@Override
	protected String setRequetDetailUrl() {
		return "ask/questionDetail";
	}

	/**
	 * position indexes bean.getList(), the search results.
	 * my_id is sent as the question id.
	 */
	@Override
	protected Map<String, Object> setRequetDetailParam(int position) {
		//问答
		return AskRequestParams.askItemOnClick(bean.getList().get(position).getMy_id());
	}
}
