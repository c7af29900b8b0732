/*
 * Binds a row of text tabs to a ViewPager whose pages come from the callback's adapter. The
 * constructor builds one tab per adapter page, in page order. Selection can come from a swipe,
 * through the internal listener and onTabSelected, or from a tab click, through setCurrentItem.
 * Either path ends in setTabStyles, which refreshes every tab's title and selected state. An extra
 * external listener can be attached with setOnPageChangeListener without disturbing the internal
 * one.
 */
package com.pelvolix.mlds.common.base.view.pager;

import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvolix.mlds.common.base.adapter.BaseFragmentPagerAdapter;
import com.qdg.mlds.business.main.R;

/**
 * 标签+ViewPager分页。baseView中需包含标签栏R.id.tab_strip(LinearLayout)和R.id.tab_view_pager(ViewPager)，
 * 可直接include布局common_tabs_pager。
 */
public class BaseTabsPager {
	protected ViewPager viewPager;
	protected LinearLayout tabStrip;
	protected BaseFragmentPagerAdapter adapter;
	private ViewPager.OnPageChangeListener pageListener;

	public BaseTabsPager(View baseView, TabsPagerCallBack callBack) {
		viewPager = (ViewPager) baseView.findViewById(R.id.tab_view_pager);
		tabStrip = (LinearLayout) baseView.findViewById(R.id.tab_strip);
		adapter = callBack.setAdapter();
		viewPager.setAdapter(adapter);
		// This listener is kept apart from pageListener, so setOnPageChangeListener never removes
		// it. Subclasses hook into swipes by overriding onTabSelected.
		viewPager.addOnPageChangeListener(new SimplePagerChangelListener() {
			@Override
			public void onPageSelected(int position) {
				onTabSelected(position);
			}
		});
		LayoutInflater inflater = LayoutInflater.from(baseView.getContext());
		for (int i = 0; i < adapter.getCount(); i++) {
			final int index = i;
			TextView tab = (TextView) inflater.inflate(R.layout.common_pager_sliding_tab_strip_dir_item, tabStrip, false);
			// Zero width with weight 1 splits the strip evenly, e.g. three tabs on a 900px strip
			// get 300px each.
			tabStrip.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
			tab.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					setCurrentItem(index);
				}
			});
		}
		// Styles the tabs for whatever page the pager starts on, before any swipe or click
		// happens.
		setTabStyles(viewPager.getCurrentItem());
	}

	protected void onTabSelected(int position) {
		setTabStyles(position);
	}

	/** 选中position对应的标签，同时刷新标签文字 */
	public void setTabStyles(int position) {
		// Walks the strip's children rather than the adapter count. Child i matches page i because
		// the constructor added the tabs in page order.
		for (int i = 0; i < tabStrip.getChildCount(); i++) {
			TextView tab = (TextView) tabStrip.getChildAt(i);
			tab.setText(adapter.getPageTitle(i).toString());
			tab.setSelected(i == position);
		}
	}

	public void setCurrentItem(int position) {
		// false jumps without a scroll animation. The tabs are restyled right away instead of
		// waiting for a page callback.
		viewPager.setCurrentItem(position, false);
		setTabStyles(position);
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		// Only the listener set through this method is replaced; the internal selection listener
		// stays attached.
		if (pageListener != null) {
			viewPager.removeOnPageChangeListener(pageListener);
		}
		pageListener = listener;
		viewPager.addOnPageChangeListener(listener);
	}

	public View getTabStrip() {
		return tabStrip;
	}
}
