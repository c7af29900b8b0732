/*
 * Fragment base that returns a view the subclass has already put into baseView, and logs the page
 * name each time the fragment resumes.
 */
package com.pelvolix.mlds.common.base.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelvolix.mlds.common.utils.LogUtils;

/**
 * Fragment基类：子类在 onCreateView 调用 super 前把页面放入 baseView
 */
public class BaseFragment extends Fragment {
	protected View baseView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Returns whatever baseView holds, so a subclass that calls super before setting it gives
		// the fragment no view.
		return baseView;
	}

	/** 页面统计名称 */
	public String setMobclickAgentName() {
		return getClass().getSimpleName();
	}

	@Override
	public void onResume() {
		super.onResume();
		LogUtils.getLogger().i("page", setMobclickAgentName());
	}
}
