/*
 * Serves one paginated course list tab, where fragTag is both the sort value sent to the server
 * and the cache key. BasePullToRefreshListView pulls its URL, parameters, bean class, adapter and
 * backing list from this controller through ListCallBack. ListCacheUtils calls back through
 * UpdateBeanInterface to write beans into the local cache. setUIDao must run before
 * requestListData, because the list view reads list, adapter and baseView as soon as it loads. The
 * dao map carries sort and category_id and is merged into every request.
 */
package com.pelvolix.mlds.business.course.controller;

import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.pelvolix.mlds.business.course.bean.CourseBean;
import com.pelvolix.mlds.business.course.bean.ScormCategoryBean;
import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.business.offline.bean.OfflineCourseInfoBean;
import com.pelvolix.mlds.common.base.adapter.ListAdapter;
import com.pelvolix.mlds.common.base.fragment.SimpleFragment;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.base.view.listview.BasePullToRefreshListView;
import com.pelvolix.mlds.common.base.view.listview.ListCallBack;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.ListUtils;
import com.pelvolix.mlds.component.http.RequestParams;
import com.pelvolix.mlds.component.http.RequestTask;
import com.pelvolix.mlds.component.listcache.ListCacheUtils;
import com.pelvolix.mlds.component.listcache.UpdateBeanInterface;

import org.litepal.crud.DataSupport;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 课程列表：按分类和排序（页面标识 new、hot）分页加载，缓存每页的列表
 */
public class CourseListController implements ListCallBack, UpdateBeanInterface {
	/**
	 * Together with fragTag this forms the cache key, so each sort tab keeps its own cached rows.
	 */
	private static final String CACHE_TYPE = "course";
	private SimpleFragment fragment;
	private String fragTag;
	private List<Object> list;
	private ListAdapter adapter;
	private View baseView;
	private BasePullToRefreshListView baseListView;
	/** 查询条件：分类、排序 */
	private Map<String, Object> dao = new HashMap<String, Object>();

	/**
	 * sort is fixed from fragTag; category_id is taken from the static selection at construction
	 * time.
	 */
	public CourseListController(SimpleFragment fragment, String fragTag) {
		this.fragment = fragment;
		this.fragTag = fragTag;
		dao.put("sort", fragTag);
		updateDao();
	}

	public void setUIDao(List<Object> list, ListAdapter adapter, View baseView) {
		this.list = list;
		this.adapter = adapter;
		this.baseView = baseView;
	}

	/** 先显示缓存，当前可见的页面随即从服务器刷新 */
	public void requestListData(Map<String, Object> dao) {
		// The caller's map replaces dao entirely, so it must already hold sort and category_id;
		// later updateDao calls write into that map.
		this.dao = dao;
		// A new list view is built on every call, so getBaseListView returns the one from the
		// latest request.
		baseListView = new BasePullToRefreshListView(fragment.getActivity(), this, PullToRefreshBase.Mode.BOTH);
		baseListView.fristLoadRequest(fragment.getFragmentCarchType(fragment));
	}

	/** 按当前选择的分类更新查询条件 */
	public void updateDao() {
		// Must be called after the category changes and before reloading, because dao does not
		// follow categoryId on its own.
		dao.put("category_id", CourseDirController.categoryId);
	}

	public Map<String, Object> getDao() {
		return dao;
	}

	public BasePullToRefreshListView getBaseListView() {
		return baseListView;
	}

	/** 请求课程目录 */
	public void requestScormDir(BaseLoadRequestHandler handler, String course_id) {
		handler.sendRequest(RequestTask.getUrl("course/scorm/scormCategoryList"),
				RequestParams.getCourseScormCategory(course_id));
	}

	public ScormCategoryBean parseScormDir(String json) {
		return JsonUtils.parseToObjectBean(json, ScormCategoryBean.class);
	}

	/** 已下载的离线课程 */
	public OfflineCourseInfoBean searchOfflineCourse(String course_id) {
		// Matches on org, user and course, so another user's download of the same course is not
		// found; LitePal findFirst gives null when nothing matches.
		return DataSupport.where("orgName = ? and user_id = ? and course_id = ?", ZXYApplication.getLogin_Org(),
				ZXYApplication.getUserId_2(), course_id).findFirst(OfflineCourseInfoBean.class);
	}

	public void saveCacheData() {
		// An empty list is skipped so that an empty page does not wipe the existing cache.
		if (!ListUtils.isEmpty(list)) {
			// Old rows for this tab are deleted before saving, so the cache holds only the current
			// list.
			ListCacheUtils.delete(CourseBean.class, CACHE_TYPE, fragTag);
			ListCacheUtils.saveCache(list, this);
		}
	}

	@Override
	public void updateSaveData(List<?> list, int maxSize) {
		List<CourseBean> beans = new ArrayList<CourseBean>();
		for (Object o : list) {
			if (beans.size() >= maxSize) {
				break;
			}
			CourseBean bean = (CourseBean) o;
			// Tagging with the cache type and tab lets loadLocalCache find exactly these rows
			// again.
			bean.setCache(CACHE_TYPE, fragTag);
			beans.add(bean);
		}
		DataSupport.saveAll(beans);
	}

	@Override
	public List loadLocalCache() {
		// Refills the shared list in place and returns null, so callers get the cached rows
		// through the list itself, not the return value.
		ListCacheUtils.refreshData(list, ListCacheUtils.loadLocalCache(CourseBean.class, CACHE_TYPE, fragTag), baseListView);
		return null;
	}

	@Override
	public String requestTaskUrl() {
		return RequestTask.getUrl("course/courseList");
	}

	@Override
	public Map<String, Object> requestTaskParams(Map<String, Object> params) {
		// dao is applied last, so its sort and category_id override any same-named keys already in
		// params.
		params.putAll(dao);
		return params;
	}

	@Override
	public Class<?> parseClass() {
		return CourseBean.class;
	}

	/**
	 * No extra work is needed around JSON parsing for this list.
	 */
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
	public View getBaseView() {
		return baseView;
	}
}
