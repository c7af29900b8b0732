/*
 * Paged discussion list inside a tab view. The host context must implement DisCallBack, because
 * the request address and parameters are read by casting mContext. Through the ListCallBack
 * methods the pull-to-refresh helper is given this page's list, its adapter and DisBean as the
 * item class. Scrolling is reported to upScroll or downScroll by comparing the first visible row
 * with the previous one. Clicks on the close button, the add button or any row go to the abstract
 * colse() and addDiscuss().
 */
package com.pelvolix.mlds.common.base.model.dislayout;

import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelvolix.mlds.common.base.adapter.ListAdapter;
import com.pelvolix.mlds.common.base.adapter.SimpleListAdapter;
import com.pelvolix.mlds.common.base.view.layout.BaseTabView;
import com.pelvolix.mlds.common.base.view.listview.BasePullToRefreshListView;
import com.pelvolix.mlds.common.base.view.listview.ListCallBack;
import com.qdg.mlds.business.main.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 讨论列表页（分页列表 + 关闭、发表按钮）。宿主界面实现DisCallBack提供请求地址和参数，
 * 返回的"list"中每项为DisBean（create_user、content、create_time）。
 */
public abstract class DisView extends BaseTabView implements ListCallBack, AdapterView.OnItemClickListener, View.OnClickListener {

	/** 宿主界面提供讨论列表的请求 */
	public interface DisCallBack {
		String disRequestUrl();

		Map<String, Object> disRequestParams(Map<String, Object> params);
	}

	private List<Object> list = new ArrayList<Object>();
	private SimpleListAdapter adapter;
	protected BasePullToRefreshListView listView;
	private int lastFirstItem;

	@Override
	public int getLayout() {
		return R.layout.kit_dis_view;
	}

	@Override
	public void initEvent() {
		// isLoadData, held by the tab view, lets setup run only once, so repeated initEvent calls
		// do not build a second adapter or list helper.
		if (isLoadData) {
			return;
		}
		isLoadData = true;
		adapter = new SimpleListAdapter(mContext, list) {
			@Override
			public int getLayout() {
				return R.layout.kit_dis_item;
			}

			@Override
			public void initEvent(Object item) {
				DisBean bean = (DisBean) item;
				TitleTest(bean.getCreate_user());
				ContentTest(bean.getContent());
				TextView(R.id.time).setText(bean.getCreate_time());
			}
		};
		listView = new BasePullToRefreshListView(mContext, this, PullToRefreshBase.Mode.BOTH);
		listView.getListView().setOnItemClickListener(this);
		((PullToRefreshListView) baseView.findViewById(R.id.pull_refresh_list)).setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Equal values report nothing. For example, moving the first visible row from 3 to
				// 5 calls upScroll, and from 5 to 2 calls downScroll.
				if (firstVisibleItem > lastFirstItem) {
					upScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
				} else if (firstVisibleItem < lastFirstItem) {
					downScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
				}
				// Stored after the comparison so the next scroll event is compared against this
				// one.
				lastFirstItem = firstVisibleItem;
			}
		});
		baseView.findViewById(R.id.dis_close).setOnClickListener(this);
		baseView.findViewById(R.id.dis_add).setOnClickListener(this);
		listView.otherLoadRequest();
	}

	/** 从第一页重新加载 */
	@Override
	public void updateView() {
		// listView is null until initEvent has run, so a refresh before setup does nothing.
		if (listView != null) {
			listView.setStartParams();
			listView.otherLoadRequest();
		}
	}

	/** 列表向上滚动（显示后面的内容） */
	protected void upScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	protected void downScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	/** 关闭讨论 */
	protected abstract void colse();

	/** 发表讨论 */
	protected abstract void addDiscuss();

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.dis_close) {
			colse();
		} else {
			// Every id other than dis_close leads here, so any other view given this listener also
			// adds a discussion.
			addDiscuss();
		}
	}

	/** 点击一条讨论：发表回复 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		addDiscuss();
	}

	@Override
	public String requestTaskUrl() {
		return ((DisCallBack) mContext).disRequestUrl();
	}

	@Override
	public Map<String, Object> requestTaskParams(Map<String, Object> params) {
		return ((DisCallBack) mContext).disRequestParams(params);
	}

	@Override
	public Class<?> parseClass() {
		return DisBean.class;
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
		// This page supplies no cached list.
		return null;
	}
}
