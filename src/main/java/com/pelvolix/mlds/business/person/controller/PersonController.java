/*
 * Loads the user's joined live sessions into a list and adapter supplied by the screen, paging
 * through BasePullToRefreshListView and caching results locally. setUIDao must come before
 * requestListData, because the first load reads the list, adapter and base view through the
 * ListCallBack getters. loadLocalCache fills the list from rows saved with cate type "my" and
 * indicate status "joined", and save replaces those rows with the newest data. requestLiveDetail
 * is separate and sends a detail request to the caller's handler.
 */
package com.pelvolix.mlds.business.person.controller;

import android.content.Context;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.pelvolix.mlds.business.live.bean.LiveBean;
import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.common.base.adapter.ListAdapter;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.base.view.listview.BasePullToRefreshListView;
import com.pelvolix.mlds.common.base.view.listview.ListCallBack;
import com.pelvolix.mlds.component.http.RequestTask;
import com.pelvolix.mlds.component.http.TrianRequestParams;
import com.pelvolix.mlds.component.listcache.ListCacheUtils;
import com.pelvolix.mlds.component.listcache.LocalDateInterface;

import org.litepal.crud.DataSupport;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 个人中心列表（我的直播：已参加的直播）：分页加载到界面给出的列表和适配器，先显示本地缓存
 */
public class PersonController implements ListCallBack, LocalDateInterface {
	/**
	 * Keys that tag this list's cached rows, so that delete and load touch only these rows.
	 */
	private static final String CATE_TYPE = "my", INDICATE_STATUS = "joined";
	private Context context;
	private List list;
	private ListAdapter adapter;
	private View baseView;
	private String url;
	private BasePullToRefreshListView listView;

	/** @param title 列表名称（我的直播） */
	public PersonController(String title, Context context) {
		this.context = context;
	}

	public void setUIDao(List list, ListAdapter adapter, View baseView) {
		this.list = list;
		this.adapter = adapter;
		this.baseView = baseView;
	}

	/** 列表请求地址 */
	public String getDao() {
		return RequestTask.getUrl("gensee/isJoinGenseeList");
	}

	public void requestListData(String url) {
		// Kept for requestTaskUrl, which the list view calls for every page.
		this.url = url;
		// This object is passed twice, once as the list callback and once as the cache interface.
		listView = new BasePullToRefreshListView(context, this, PullToRefreshBase.Mode.BOTH, this);
		listView.fristLoadRequest(true);
	}

	/** 请求直播详情，结果回到handler的onSuccess */
	public void requestLiveDetail(BaseLoadRequestHandler handler, String id) {
		handler.sendRequest(RequestTask.getUrl("gensee/getGenseeDetail"), TrianRequestParams.liveDetail(id));
	}

	@Override
	public String requestTaskUrl() {
		return url;
	}

	@Override
	public Map<String, Object> requestTaskParams(Map<String, Object> params) {
		// type 1：已参加的直播
		params.put("type", "1");
		return params;
	}

	@Override
	public Class<?> parseClass() {
		return LiveBean.class;
	}

	@Override
	public void startParseJson(String jsonData) {
	}

	@Override
	public void endParseJson(String jsonData) {
	}

	@Override
	public ListAdapter getAdapter() {
		return adapter;
	}

	@Override
	public List getList() {
		return list;
	}

	@Override
	public List loadLocalCache() {
		// Fills the list itself through ListCacheUtils.refreshData and then returns null.
		ListCacheUtils.refreshData(list, ListCacheUtils.loadLocalCache(LiveBean.class, CATE_TYPE, INDICATE_STATUS), listView);
		return null;
	}

	@Override
	public View getBaseView() {
		return baseView;
	}

	@Override
	public boolean isNeedSave() {
		return true;
	}

	/** 用最新的列表替换缓存，最多保存ListCacheUtils.MAX_SIZE条 */
	@Override
	public void save(List<?> data) {
		// Deletes first, so the cache ends up holding only this latest set.
		ListCacheUtils.delete(LiveBean.class, CATE_TYPE, INDICATE_STATUS);
		List<LiveBean> beans = new ArrayList<>();
		for (Object tmp : data) {
			LiveBean bean = (LiveBean) tmp;
			// Checked before each add, so at most MAX_SIZE beans are stored and the rest of the
			// data is dropped.
			if (beans.size() == ListCacheUtils.MAX_SIZE) {
				break;
			}
			// Tags each bean with the cache keys, the current user id and the org before the batch
			// save.
			bean.setCate_type(CATE_TYPE);
			bean.setIndicate_status(INDICATE_STATUS);
			bean.setSave_cache_user_id(ZXYApplication.getUserId_2());
			bean.setSave_cache_org(ZXYApplication.getLogin_Org());
			bean.resetBaseObjId();
			beans.add(bean);
		}
		DataSupport.saveAll(beans);
	}
}
