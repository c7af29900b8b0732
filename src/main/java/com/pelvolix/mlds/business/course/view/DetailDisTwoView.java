/*
 * Pager for the discussion panel of the course detail page, with a single tab showing
 * DetailDisView and tab highlighting that follows page changes.
 */
package com.pelvolix.mlds.business.course.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import com.pelvolix.mlds.common.base.model.tabpager.TabViewPager;
import com.pelvolix.mlds.common.base.view.pager.SimplePagerChangelListener;
import com.qdg.mlds.business.main.R;

/**
 * 课程详情-讨论面板，唯一一页为 DetailDisView
 */
public class DetailDisTwoView extends TabViewPager {

	public DetailDisTwoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected int getTabChildLayout() {
		return R.layout.course_view_detail_dis_tab;
	}

	@Override
	protected String[] getTabFlags() {
		// The class name of DetailDisView serves as the only tab flag.
		return new String[]{DetailDisView.class.getName()};
	}

	@Override
	protected ViewPager.OnPageChangeListener getOnPageChangeListener() {
		return new SimplePagerChangelListener() {
			@Override
			public void onPageSelected(int index) {
				// Keeps the tab strip in step with the selected page.
				updateTabView(index);
			}
		};
	}
}
