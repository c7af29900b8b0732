/*
 * Pager adapter that builds each page's fragment lazily by reflection from the class name
 * SimpleTabBean gives for that position. It passes the bean's tag as the FRAG_TAG argument and
 * caches the fragment in an array with one slot per page, so each position is built only once.
 */
package com.pelvolix.mlds.common.base.model.tabfragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.pelvolix.mlds.common.base.adapter.BaseFragmentPagerAdapter;
import com.pelvolix.mlds.common.base.fragment.SimpleFragment;

/**
 * 按SimpleTabBean的类名创建各页Fragment，标识通过参数SimpleFragment.FRAG_TAG传入
 */
public class SimpleFragmentPagerAdapter extends BaseFragmentPagerAdapter {
	private SimpleTabBean tabBean;
	private SimpleFragment[] fragments;

	public SimpleFragmentPagerAdapter(FragmentManager fm, SimpleTabBean tabBean) {
		super(fm, tabBean.getTabTitles());
		this.tabBean = tabBean;
		this.fragments = new SimpleFragment[getCount()];
	}

	@Override
	public Fragment getItem(int position) {
		// Only a null slot triggers creation; later calls for the same position return the cached
		// instance.
		if (fragments[position] == null) {
			try {
				// The named class must extend SimpleFragment and have a public no-arg constructor;
				// any failure is rethrown with the position.
				SimpleFragment fragment = (SimpleFragment) Class.forName(tabBean.getFragmentClassName(position)).newInstance();
				Bundle args = new Bundle();
				args.putString(SimpleFragment.FRAG_TAG, tabBean.getFragmentTag(position));
				fragment.setArguments(args);
				fragments[position] = fragment;
			} catch (Exception e) {
				throw new IllegalStateException("tab fragment " + position, e);
			}
		}
		return fragments[position];
	}

	/** 已创建的页面，未创建的为null */
	public SimpleFragment[] getFragments() {
		return fragments;
	}
}
