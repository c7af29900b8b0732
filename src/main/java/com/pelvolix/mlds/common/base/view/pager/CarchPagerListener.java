/*
 * Page listener that asks the fragment at the selected index to refresh its cached data. The array
 * reference is kept, not copied, so slots the caller fills later are seen. Out-of-range or null
 * slots are skipped.
 */
package com.pelvolix.mlds.common.base.view.pager;

import com.pelvolix.mlds.common.base.fragment.RefreshCarchFragment;

/**
 * 页面被选中时让对应的Fragment从服务器刷新缓存数据
 */
public class CarchPagerListener extends SimplePagerChangelListener {
	private RefreshCarchFragment[] fragments;

	public CarchPagerListener(RefreshCarchFragment[] fragments) {
		this.fragments = fragments;
	}

	@Override
	public void onPageSelected(int position) {
		// 还没创建的页面为null，创建时自己判断是否刷新
		if (position < fragments.length && fragments[position] != null) {
			fragments[position].refreshCarchData();
		}
	}
}
