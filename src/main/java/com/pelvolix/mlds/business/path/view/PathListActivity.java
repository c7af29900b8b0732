/*
 * Shows a paged list of learning paths and opens a path's detail after fetching it. A
 * BasePullToRefreshListView drives the loading through the ListCallBack methods, using the
 * path/list URL, PathDetailBean as the row type, and this activity's list and adapter. Tapping a
 * row sends path/detail for that row through BaseLoadRequestHandler, and onSuccess starts
 * PathDetailActivity with the parsed bean.
 */
package com.pelvolix.mlds.business.path.view;

import android.view.View;
import android.widget.AdapterView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.pelvolix.mlds.business.path.bean.PathDetailBean;
import com.pelvolix.mlds.common.base.activity.SimpleActivity;
import com.pelvolix.mlds.common.base.adapter.ListAdapter;
import com.pelvolix.mlds.common.base.adapter.SimpleListAdapter;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.base.request.LoadRequesHandlerCallBack;
import com.pelvolix.mlds.common.base.view.listview.BasePullToRefreshListView;
import com.pelvolix.mlds.common.base.view.listview.ListCallBack;
import com.pelvolix.mlds.common.myview.layout.TitleView;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.http.BaseRequestParams;
import com.pelvolix.mlds.component.http.RequestTask;
import com.qdg.mlds.business.main.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 学习路径列表，点击取得详情后打开路径详情
 */
public class PathListActivity extends SimpleActivity implements ListCallBack, AdapterView.OnItemClickListener, LoadRequesHandlerCallBack {
	private List<Object> list = new ArrayList<Object>();
	private SimpleListAdapter adapter;
	private BaseLoadRequestHandler requestHandle;

	@Override
	public int getLayout() {
		return R.layout.path_activity_list;
	}

	@Override
	public SimpleControllerImpl getController() {
		return null;
	}

	/**
	 * The title is titleShowName when one is set, otherwise the default path title.
	 */
	@Override
	protected void initView() {
		((TitleView) findViewById(R.id.title_bar_layout)).setTitleAndBackEvent(
				StringUtils.isEmpty(titleShowName) ? preStr(R.string.path_title) : titleShowName);
	}

	@Override
	protected void initEvent() {
		// Each row shows the path name and fills %s in the info string with the course count; a
		// path with 5 courses puts 5 there.
		adapter = new SimpleListAdapter(this, list) {
			@Override
			public int getLayout() {
				return R.layout.doc_list_item;
			}

			@Override
			public void initEvent(Object item) {
				PathDetailBean bean = (PathDetailBean) item;
				TitleTest(bean.getName());
				ContentTest(preStr(R.string.path_list_item_info).replace("%s", String.valueOf(bean.getCourse_count())));
				ImageView(R.id.doc_item_icon).setImageResource(R.drawable.path_default);
			}
		};
		// Mode.BOTH enables both pull-down refresh and pull-up loading of the next page.
		BasePullToRefreshListView listView = new BasePullToRefreshListView(this, this, PullToRefreshBase.Mode.BOTH);
		listView.getListView().setOnItemClickListener(this);
		// Created in initEvent, before the first load, so it exists by the time any row can be
		// tapped.
		requestHandle = new BaseLoadRequestHandler(this, this);
		listView.fristLoadRequest();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 第0行为下拉刷新的头
		Map<String, Object> map = BaseRequestParams.sidParams();
		// Example: tapping row 3 sends the path_id of list item 2.
		map.put("path_id", ((PathDetailBean) list.get(position - 1)).getPath_id());
		requestHandle.sendRequest(RequestTask.getUrl("path/detail"), map);
	}

	@Override
	public void onSuccess(Map<String, Object> params, String result) {
		// The fetched detail, not the tapped list row, is what goes to the detail screen, so apply
		// and score state come from this response.
		PathDetailBean bean = JsonUtils.parseToObjectBean(result, PathDetailBean.class);
		if (bean != null) {
			ActivityUtils.startPathDetailActivity(this, bean);
		} else {
			ToastUtils.show(this, R.string.common_request_exception);
		}
	}

	@Override
	public String requestTaskUrl() {
		return RequestTask.getUrl("path/list");
	}

	@Override
	public Map<String, Object> requestTaskParams(Map<String, Object> params) {
		// Adds nothing beyond the parameters that the list view supplies.
		return params;
	}

	@Override
	public Class<?> parseClass() {
		return PathDetailBean.class;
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
		// Returns null: this list has no local cache.
		return null;
	}

	@Override
	public View getBaseView() {
		return baseView;
	}
}
