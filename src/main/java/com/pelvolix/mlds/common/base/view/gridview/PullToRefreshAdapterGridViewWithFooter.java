/*
 * Plugs GridViewWithHeaderAndFooter into the pull-to-refresh library as its refreshable view,
 * fixed to vertical pulling, so a layout can declare a refreshable grid that supports full-row
 * footers.
 */
package com.pelvolix.mlds.common.base.view.gridview;

import android.content.Context;
import android.util.AttributeSet;

import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;

/**
 * 下拉刷新的GridViewWithHeaderAndFooter（布局中使用）
 */
public class PullToRefreshAdapterGridViewWithFooter extends PullToRefreshAdapterViewBase<GridViewWithHeaderAndFooter> {

	public PullToRefreshAdapterGridViewWithFooter(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public final Orientation getPullToRefreshScrollDirection() {
		return Orientation.VERTICAL;
	}

	@Override
	protected GridViewWithHeaderAndFooter createRefreshableView(Context context, AttributeSet attrs) {
		// The layout attributes are handed to the inner grid, so grid attributes declared on this
		// view apply to it.
		return new GridViewWithHeaderAndFooter(context, attrs);
	}
}
