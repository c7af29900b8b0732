/*
 * Fragment base whose view comes from getBaseView() and may be kept when the view is recreated.
 * onCreateView first detaches that view from any old parent, because a view that still has a
 * parent cannot be added to a new container. getFragmentCarchType only reports the given
 * fragment's user-visible hint.
 */
package com.pelvolix.mlds.common.base.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 先显示本地缓存、再从服务器刷新的Fragment基类。
 * 页面被选中时（见CarchPagerListener）调用refreshCarchData()刷新一次。
 */
public abstract class RefreshCarchFragment extends Fragment {
	/** 加载缓存后是否已经（或将要）从服务器刷新 */
	protected boolean refreshCarchData;

	public abstract View getBaseView();

	/** 统计用的页面名 */
	public String setMobclickAgentName() {
		return getClass().getSimpleName();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = getBaseView();
		// 视图被复用时先从旧的父控件上移除
		if (view != null && view.getParent() instanceof ViewGroup) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		return view;
	}

	/** 页面被选中时调用，子类在有缓存数据时刷新一次 */
	public void refreshCarchData() {
	}

	/**
	 * 当前用户可见的页面加载缓存后立即刷新，其他页面等被选中时再刷新
	 */
	public boolean getFragmentCarchType(Fragment fragment) {
		return fragment.getUserVisibleHint();
	}
}
