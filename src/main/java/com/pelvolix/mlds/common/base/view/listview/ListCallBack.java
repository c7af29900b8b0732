/*
 * Contract a paged list uses to get its request URL and parameters, parse replies through
 * parseClass or through the startParseJson and endParseJson pair, and reach its data list,
 * adapter, cache and host view.
 */
package com.pelvolix.mlds.common.base.view.listview;

import android.view.View;

import com.pelvolix.mlds.common.base.adapter.ListAdapter;

import java.util.List;
import java.util.Map;

/**
 * 分页列表的回调：请求地址和参数、数据类型、列表与适配器、包含列表控件的视图
 */
public interface ListCallBack {
	String requestTaskUrl();

	/** @param params 分页参数，可追加其他参数后返回 */
	Map<String, Object> requestTaskParams(Map<String, Object> params);

	/** 列表项的类型，默认解析时使用 */
	Class<?> parseClass();

	/** 不使用默认解析时，第一页的数据 */
	void startParseJson(String jsonData);

	/** 不使用默认解析时，后续页的数据 */
	void endParseJson(String jsonData);

	ListAdapter getAdapter();

	List getList();

	/** 把本地缓存装入getList() */
	List loadLocalCache();

	View getBaseView();
}
