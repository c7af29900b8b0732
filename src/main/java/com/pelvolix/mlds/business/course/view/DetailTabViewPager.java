/*
 * Tab pager for the course detail screen with a single tab page, DetailDirView, given by class
 * name. Selecting a page shows the activity's bottom bar and shows the exam view only on page 0.
 * It also recolors the tab labels from the skin resources and refreshes that page.
 */
package com.pelvolix.mlds.business.course.view;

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

/**
 * @ClassName: DetailTabViewPager 
 * @Description: 课程详情Tab的ViewPager
 */
public class DetailTabViewPager extends TabViewPager {
	private CourseDetailActivity activity;
	
	public DetailTabViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (context instanceof CourseDetailActivity) {
			activity = (CourseDetailActivity) context;
		}
	}

	@Override
	protected int getTabChildLayout() {
		return R.layout.course_view_detail_tab;
	}

	@Override
	protected String[] getTabFlags() {
		return new String[]{"com.pelvolix.mlds.business.course.view.DetailDirView"};
	}

	@Override
	protected ViewPager.OnPageChangeListener getOnPageChangeListener() {
		return new SimplePagerChangelListener(){
			@Override
			public void onPageSelected(int position) {
				int i=0;
				activity.getTabBottomView().setVisibility(View.VISIBLE);
				if(position==0){
					activity.getExamView().setVisibility(View.VISIBLE);
				}else{
					activity.getExamView().setVisibility(View.GONE);
				}
				// Tab labels are matched to pages by index: the label at position gets the pressed
				// color, and the rest get the normal color.
				for(View view : tabChildViews){
					if(i==position){
						((TextView)view).setTextColor(ZXYApplication.skinResources.getColorStateList(CPResourceUtil.getColorId("tab_menu_pre_color")));
					}else{
						((TextView)view).setTextColor(ZXYApplication.skinResources.getColorStateList(CPResourceUtil.getColorId("tab_menu_nor_color")));
					}

					i++;
				}	
				updateTabView(position);
			}
		};
	}

	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
	}
	
	/**
	 * The page name is not used; page 0 is refreshed.
	 */
	public void updateTabView(String pageName) {
		updateTabView(0);
	}

	/**
	 * Casts tab 0, which getTabFlags() declares as DetailDirView.
	 */
	public DetailDirView getDetailDirView(){
		return (DetailDirView)this.getTabView(0);
	}

}
