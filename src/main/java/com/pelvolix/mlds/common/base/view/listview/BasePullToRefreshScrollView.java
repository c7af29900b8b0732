/*
 * Adapts the paged list base class to a ListView nested inside a pull-to-refresh ScrollView.
 * init() takes refreshView from the hosting Activity and mListView from callBack.getBaseView(), so
 * both layouts must be present when init runs. setEmptyView is overridden to do nothing. The four
 * constructors differ only in which of emptyLayoutView, afterControll and otherRefreshInface they
 * pass; the fixed true and null arguments are the same in all of them.
 */
package com.pelvolix.mlds.common.base.view.listview;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.qdg.mlds.business.main.R;

/**
 * ScrollView中的分页列表：刷新控件为界面(Activity)中的R.id.pullRefreshScrollView，
 * 列表为callBack.getBaseView()中的R.id.pullRefreshScrollListView。分页与解析同BasePullToRefreshListView。
 */
public class BasePullToRefreshScrollView extends BasePullToRefreshListView {

	/** 每次解析完成后回调 */
	public interface RefrshAfterControll {
		void refrshAfterContrl();
	}

	/** 每次发出请求时回调，用于同时刷新界面上的其他数据 */
	public interface OtherRefreshInface {
		void otherRefresh();
	}

	public BasePullToRefreshScrollView(Context context, ListCallBack callBack, Mode mode) {
		super(context, callBack, mode, true, null, null, null, null);
	}

	/** @param emptyLayoutView 无数据时显示的视图 */
	public BasePullToRefreshScrollView(Context context, ListCallBack callBack, Mode mode, View emptyLayoutView) {
		super(context, callBack, mode, true, null, emptyLayoutView, null, null);
	}

	public BasePullToRefreshScrollView(Context context, ListCallBack callBack, Mode mode, View emptyLayoutView,
			OtherRefreshInface otherRefreshInface) {
		super(context, callBack, mode, true, null, emptyLayoutView, null, otherRefreshInface);
	}

	public BasePullToRefreshScrollView(Context context, ListCallBack callBack, Mode mode, RefrshAfterControll afterControll) {
		super(context, callBack, mode, true, null, null, afterControll, null);
	}

	@Override
	protected void init() {
		// The Activity cast means context must be an Activity, or a ClassCastException is thrown
		// here.
		refreshView = (PullToRefreshScrollView) ((Activity) context).findViewById(R.id.pullRefreshScrollView);
		mListView = (ListView) callBack.getBaseView().findViewById(R.id.pullRefreshScrollListView);
	}

	@Override
	protected void setEmptyView(View view) {
		// 提示控件不在界面中，无数据时由emptyLayoutView显示
	}

	/**
	 * The cast holds because init() only ever assigns a PullToRefreshScrollView to refreshView.
	 */
	public PullToRefreshScrollView getmPullRefreshScrollView() {
		return (PullToRefreshScrollView) refreshView;
	}
}
