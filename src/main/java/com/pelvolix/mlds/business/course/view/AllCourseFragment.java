/*
 * Hosts the tabbed course pages and a directory overlay. initEvent builds the tabs from resource
 * arrays, opens tab 1 by default and forwards page changes to CourseDirController.
 * refreshCourseList renames the first tab, returns to the previously selected tab, closes the
 * overlay and reloads every AllCourseBFragment page. Tapping the overlay itself also returns to
 * the last tab, and it closes with animation.
 */
package com.pelvolix.mlds.business.course.view;

import android.view.View;

import com.pelvolix.mlds.business.course.controller.CourseDirController;
import com.pelvolix.mlds.common.base.fragment.SimpleFragment;
import com.pelvolix.mlds.common.base.model.dirlayout.DirLayout;
import com.pelvolix.mlds.common.base.model.tabfragment.SimpleFragmentPagerAdapter;
import com.pelvolix.mlds.common.base.model.tabfragment.SimpleTabBean;
import com.pelvolix.mlds.common.base.view.pager.BaseTabsPagerDir;
import com.pelvolix.mlds.common.base.view.pager.CarchPagerListener;
import com.pelvolix.mlds.common.base.view.pager.TabsPagerCallBack;
import com.qdg.mlds.business.main.R;

/**
 * 
 * Description:所有课程界面
 *
 */
public class AllCourseFragment  extends SimpleFragment implements View.OnClickListener,TabsPagerCallBack{
	private DirLayout dirLayout;
	private CourseDirController dirController;
	private SimpleFragmentPagerAdapter tabAdapter;
	private BaseTabsPagerDir tabPager;
	private SimpleTabBean tabBean;
	@Override
	public int getLayout() {
		return R.layout.common_fragment_content_dir;
	}

	@Override
	protected void initView() {
		dirLayout=(DirLayout)baseView.findViewById(R.id.dirLayout);
	}

	@Override
	protected void initEvent() {
		dirController=new CourseDirController(this);
		tabBean=new SimpleTabBean(
				preStr(R.string.course_fragment_class_packname),
				R.array.course_all_course_tabs, R.array.course_all_fragment_class,
				R.array.course_all_fragment_tag);
		// Uses the child fragment manager because the tab pages are nested inside this fragment.
		tabAdapter=new SimpleFragmentPagerAdapter(this.getChildFragmentManager(),tabBean);
		// tabAdapter is assigned first, so once the pager holds this callback, setAdapter returns
		// the adapter rather than null.
		tabPager=new BaseTabsPagerDir(baseView,this);
		tabPager.setCurrentItem(1);//设置默认项
		tabPager.setOnPageChangeListener(new CarchPagerListener(tabAdapter.getFragments()){
			@Override
			public void onPageSelected(int position) {
				// The directory controller hears the page change before the base listener runs.
				dirController.onPageSelected(position);
				super.onPageSelected(position);
			}
		});
		dirLayout.setOnClickListener(this);
	}
	/**
	 * 加载目录
	 */
	public void loadDirLayout(){
		dirLayout.loadDir(dirController);
	}
	/**
	 * 关闭目录
	 */
	public void closeDirLayout(boolean hasAnim){
		dirLayout.closeDir(dirController,hasAnim);
	}
	/**
	 * 刷新课程列表
	 */
	public void refreshCourseList(String name){
		// Overwrites the first tab title in place with the chosen name, from index 0 to its
		// current length.
		tabBean.getTabTitles()[0].replace(0, tabBean.getTabTitles()[0].length(),name);
		reBackLastPosition();
		// Closed without animation here, unlike a tap on the overlay.
		closeDirLayout(false);
		SimpleFragment[] fragments=this.tabAdapter.getFragments();
		// Each page that is an AllCourseBFragment restarts from its first page; other tab pages
		// are left alone.
		for(SimpleFragment fragment:fragments){
			if(fragment instanceof AllCourseBFragment){
				((AllCourseBFragment)fragment).reshListView();;
			}
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dirLayout://关闭目录
			this.reBackLastPosition();
			closeDirLayout(true);
			break;
		default:
			break;
		}
	}
	
	public void reBackLastPosition(){
		this.tabPager.setLastTabStyples();//改变标题风格
		this.tabPager.setCurrentItem(this.tabPager.getLastPositon());//移动位置到上一次位置
	}
	@Override
	public SimpleFragmentPagerAdapter setAdapter() {
		return this.tabAdapter;
	}

}
