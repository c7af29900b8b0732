/*
 * Base for one page of TabViewPager. create inflates the page layout with no parent and keeps it
 * as baseView. Subclasses supply getLayout and initEvent and may override updateView, and
 * TabViewPager uses isLoadData to choose between initEvent and updateView.
 */
package com.pelvolix.mlds.common.base.view.layout;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

/**
 * TabViewPager中的一页。由类名反射创建（需要无参构造），create()后显示时调用initEvent()，再次显示或刷新时调用updateView()。
 */
public abstract class BaseTabView {
	protected Context mContext;
	protected View baseView;
	/** initEvent()中置为true，之后只调用updateView() */
	public boolean isLoadData;

	public abstract int getLayout();

	public abstract void initEvent();

	/** 刷新页面数据 */
	public void updateView() {
	}

	public View create(Context context) {
		mContext = context;
		// Inflated without a parent so the pager adapter can add it to its container later; the
		// root's layout params are therefore not applied.
		baseView = LayoutInflater.from(context).inflate(getLayout(), null);
		return baseView;
	}

	public View getBaseView() {
		return baseView;
	}

	public TextView getTextView(int id) {
		// Valid only after create; before it baseView is null.
		return (TextView) baseView.findViewById(id);
	}
}
