/*
 * Supplies the adapter that BaseTabsPager's constructor installs on its ViewPager.
 */
package com.pelvolix.mlds.common.base.view.pager;

import com.pelvolix.mlds.common.base.adapter.BaseFragmentPagerAdapter;

/**
 * 提供分页标签的适配器
 */
public interface TabsPagerCallBack {
	BaseFragmentPagerAdapter setAdapter();
}
