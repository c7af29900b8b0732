/*
 * Topic list screen that first shows the cached topics for the current user and organisation, then
 * loads from the server into the same list. A pull-to-refresh grid drives loading through the
 * ListCallBack methods here: it takes the URL, parameters and bean class, fills the shared list,
 * and calls save and loadLocalCache for the cache. A manual-refresh pull event is forwarded to the
 * grid's pull-down listener. Tapping a cell opens that topic's details.
 */
package com.pelvolix.mlds.business.topic.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.business.topic.adapter.TopicAdapter;
import com.pelvolix.mlds.business.topic.base.BasePullToRefreshScrollGridView;
import com.pelvolix.mlds.business.topic.bean.TopicBean;
import com.pelvolix.mlds.common.base.activity.SimpleActivity;
import com.pelvolix.mlds.common.base.adapter.ListAdapter;
import com.pelvolix.mlds.common.base.view.listview.ListCallBack;
import com.pelvolix.mlds.common.myview.layout.TitleView;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.component.http.RequestTask;
import com.pelvolix.mlds.component.listcache.LocalDateInterface;
import com.qdg.mlds.business.main.R;

import org.litepal.crud.DataSupport;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 专题列表：两列网格，先显示本地缓存再从服务器刷新，下拉重新加载，上拉加载下一页
 */
public class TopicActivity extends SimpleActivity implements ListCallBack, LocalDateInterface, AdapterView.OnItemClickListener {
	/**
	 * Shared by the adapter, the grid (through getList) and the cache loader, so all of them see
	 * the same items.
	 */
	private List<Object> list = new ArrayList<Object>();
	private TopicAdapter adapter;
	private BasePullToRefreshScrollGridView gridView;

	@Override
	public int getLayout() {
		return R.layout.topic_activity_list;
	}

	@Override
	public SimpleControllerImpl getController() {
		return null;
	}

	@Override
	protected void initView() {
		((TitleView) findViewById(R.id.title_bar_layout)).setTitleAndBackEvent(
				StringUtils.isEmpty(titleShowName) ? preStr(R.string.topic_title) : titleShowName);
	}

	@Override
	protected void initEvent() {
		adapter = new TopicAdapter(this, list);
		// Mode.BOTH enables both pull down and pull up. This activity is passed in for each of its
		// callback roles.
		gridView = new BasePullToRefreshScrollGridView(this, this, PullToRefreshBase.Mode.BOTH, this);
		// 提示控件放在网格下方
		((ViewGroup) findViewById(R.id.topic_content)).addView(gridView.getPromptView().getPromptView());
		gridView.getListView().setOnItemClickListener(this);
		// 本版本的setRefreshing()不回调刷新监听，缓存显示后的刷新在这里发出请求
		gridView.getmPullRefreshScrollView().setOnPullEventListener(new PullToRefreshBase.OnPullEventListener<ScrollView>() {
			@Override
			public void onPullEvent(PullToRefreshBase<ScrollView> view, PullToRefreshBase.State state, PullToRefreshBase.Mode direction) {
				// Only the MANUAL_REFRESHING state sends a request here; other pull states are
				// ignored.
				if (state == PullToRefreshBase.State.MANUAL_REFRESHING) {
					gridView.getRefreshListener2().onPullDownToRefresh(view);
				}
			}
		});
		// Started after the pull listener is attached, so the refresh raised once the cache is
		// shown reaches the listener above.
		gridView.fristLoadRequest(true);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The grid has no header row, so position indexes list directly, unlike the detail list.
		TopicDetailsActivity.start(this, (TopicBean) list.get(position));
	}

	/**
	 * LitePal conditions: the clause comes first, then the values bound to each ? in order. Delete
	 * and query use the same conditions, so each user/org pair keeps its own cache.
	 */
	private static String[] cacheConditions() {
		return new String[]{"save_cache_user_id = ? and save_cache_org = ?", ZXYApplication.getUserId_2(), ZXYApplication.getLogin_Org()};
	}

	@Override
	public boolean isNeedSave() {
		return true;
	}

	@Override
	public void save(List<?> beans) {
		// Deleting first makes each save replace the cache rather than grow it with duplicates on
		// every refresh.
		DataSupport.deleteAll(TopicBean.class, cacheConditions());
		List<TopicBean> save = new ArrayList<TopicBean>();
		// Every item must be a TopicBean. Each one is stamped with the current user and org so
		// that the query in loadLocalCache finds it.
		for (Object o : beans) {
			((TopicBean) o).setCache();
			save.add((TopicBean) o);
		}
		DataSupport.saveAll(save);
	}

	@Override
	public List loadLocalCache() {
		// Cached rows go straight into the shared list; null is returned instead of the rows.
		list.addAll(DataSupport.where(cacheConditions()).find(TopicBean.class));
		return null;
	}

	@Override
	public String requestTaskUrl() {
		return RequestTask.getUrl("topic/list");
	}

	@Override
	public Map<String, Object> requestTaskParams(Map<String, Object> params) {
		// No extra parameters: the map is returned as given.
		return params;
	}

	@Override
	public Class<?> parseClass() {
		// Items are parsed as TopicBean, which is also the type save casts to.
		return TopicBean.class;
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
	public View getBaseView() {
		return baseView;
	}
}
