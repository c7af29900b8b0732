/*
 * Pager adapter whose page count and tab titles both come from one title array. A null array gives
 * zero pages, and subclasses supply the fragment for each position.
 */
package com.pelvolix.mlds.common.base.adapter;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * 带标题的Fragment分页适配器，页数等于标题数
 */
public abstract class BaseFragmentPagerAdapter extends FragmentPagerAdapter {
	protected CharSequence[] titles;

	public BaseFragmentPagerAdapter(FragmentManager fm, CharSequence[] titles) {
		super(fm);
		this.titles = titles;
	}

	@Override
	public int getCount() {
		return titles == null ? 0 : titles.length;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return titles[position];
	}
}
