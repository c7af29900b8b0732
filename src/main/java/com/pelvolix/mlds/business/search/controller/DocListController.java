/*
 * Fills the document section of the search results. It uses search type "3" and the doc/docDetail
 * endpoint. onSuccess parses the reply as DocDetailBean and opens the document screen, or shows
 * the request-exception toast when parsing yields null.
 */
package com.pelvolix.mlds.business.search.controller;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.pelvolix.mlds.business.doc.bean.DocDetailBean;
import com.pelvolix.mlds.business.search.base.BaseListController;
import com.pelvolix.mlds.business.search.bean.SearchListBean;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.http.RequestParams;
import com.qdg.mlds.business.main.R;

import java.util.Map;

/**
 * 文档搜索页面
 */
public class DocListController extends BaseListController {

	public DocListController(Context context, View baseView, SearchListBean bean) {
		super(context, baseView, bean);
		
	}

	@Override
	protected int setTitleLayoutResId() {
		return R.id.layout_doc;
	}

	@Override
	protected int setLvResId() {
		return R.id.lv_doc;
	}

	@Override
	protected int setMoreResId() {
		return R.id.more_doc;
	}

	@Override
	protected int setAdapterDufultDrawable() {
		return R.drawable.default_knowledge;
	}

	@Override
	protected String setSearchType() {
		return "3";
	}
	
	@Override
	public void onSuccess(Map<String, Object> res, String result) {
		//文档
		DocDetailBean detailBean = JsonUtils.parseToObjectBean(result,DocDetailBean.class);
		// Both branches cast context to Activity, so the constructor's context must be an Activity
		// even when the reply fails to parse.
		if(detailBean != null){
			ActivityUtils.startDocActivity((Activity)context, detailBean);
		}else{
			ToastUtils.show((Activity)context,R.string.common_request_exception);
		}
	}

	/**
	 * The selected item's details come from this endpoint, and onSuccess expects the reply to
	 * parse as DocDetailBean.
	 */
	@Override
	protected String setRequetDetailUrl() {
		//文档
		return "doc/docDetail";
	}

	/**
	 * The clicked item's my_id is sent as the document id.
	 */
	@Override
	protected Map<String, Object> setRequetDetailParam(int position) {
		//文档
		return RequestParams.get_Doc_Detail(bean.getList().get(position).getMy_id());
	}
	
}
