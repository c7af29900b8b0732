/*
 * Tab pager for the document detail screen with a single tab backed by DetailBriefView, using
 * doc_view_detail_tab for its headers. When a page is selected it shows the activity's bottom bar,
 * gives the selected header the skin's pressed color and the others the normal color, and then
 * updates that tab.
 */
package com.pelvolix.mlds.business.doc.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.common.base.model.tabpager.TabViewPager;
import com.pelvolix.mlds.common.base.view.pager.SimplePagerChangelListener;
import com.pelvolix.mlds.common.utils.CPResourceUtil;
import com.qdg.mlds.business.main.R;

public class DetailTabViewPager extends TabViewPager {

	private DocDetailActivity activity;
	
	public DetailTabViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);

		if (context instanceof DocDetailActivity) {
			activity = (DocDetailActivity) context;
		} 
	}
	
	@Override
	protected int getTabChildLayout() {
		return R.layout.doc_view_detail_tab;
	}

	@Override
	protected ViewPager.OnPageChangeListener getOnPageChangeListener() {
		return new SimplePagerChangelListener() {
			@Override
			public void onPageSelected(int index) {
				activity.getTabBottomView().setVisibility(VISIBLE);
				int i = 0;
				// i tracks each header's position so it can be matched against the selected index;
				// every header view is cast to TextView.
				for (View view : tabChildViews) {
					if (i == index){
						((TextView)view).setTextColor(ZXYApplication.skinResources.getColorStateList(
								CPResourceUtil.getColorId("tab_menu_pre_color")));
					}else{
						((TextView)view).setTextColor(ZXYApplication.skinResources.getColorStateList(
								CPResourceUtil.getColorId("tab_menu_nor_color")));
					}
					i++;
				}
				updateTabView(index);
			}
		};
	}

	@Override
	protected String[] getTabFlags() {
		// A single entry, so index 0 is the only tab.
		return new String[] {
				"com.pelvolix.mlds.business.doc.view.DetailBriefView"
		};
	}

    /**
     * Ignores className and updates tab 0, the only tab in this pager.
     */
    public void updateTabView(String className) {
        updateTabView(0);
    }

}
