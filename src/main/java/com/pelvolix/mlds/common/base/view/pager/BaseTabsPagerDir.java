/*
 * Tab pager whose page 0 is a directory. onTabSelected records each non-zero page that gets
 * selected, so after the directory is used, setLastTabStyples can re-highlight that tab and
 * getLastPositon can report it.
 */
package com.pelvolix.mlds.common.base.view.pager;

import android.view.View;

/**
 * 第0页为目录的分页：记住离开目录前所在的页，选完目录后回到该页
 */
public class BaseTabsPagerDir extends BaseTabsPager {
	private int lastPosition;

	public BaseTabsPagerDir(View baseView, TabsPagerCallBack callBack) {
		super(baseView, callBack);
		lastPosition = viewPager.getCurrentItem();
	}

	@Override
	protected void onTabSelected(int position) {
		super.onTabSelected(position);
		if (position != 0) {
			lastPosition = position;
		}
	}

	/** 恢复上一页的标签样式 */
	public void setLastTabStyples() {
		setTabStyles(lastPosition);
	}

	public int getLastPositon() {
		return lastPosition;
	}
}
