/*
 * Shows the current course's chapters and sections as an always-expanded list inside the course
 * detail screen, and starts or toggles playback when a section is tapped. initEvent must run after
 * CourseDetailActivity.categoryBean and the detail controller are ready; it builds
 * DetailDirItemAdapter over the chapter list. Taps work only when the course is applied for.
 * Tapping the section already playing toggles play and pause, while any other section is studied
 * through TabViewPagerController and becomes the current position.
 */
package com.pelvolix.mlds.business.course.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;

import com.pelvolix.mlds.business.course.adapter.DetailDirItemAdapter;
import com.pelvolix.mlds.business.course.bean.DetailChapterBean;
import com.pelvolix.mlds.business.course.bean.DetailSectionBean;
import com.pelvolix.mlds.business.course.bean.ScormCategoryBean;
import com.pelvolix.mlds.business.course.controller.TabViewPagerController;
import com.pelvolix.mlds.common.base.model.media.vitamio.VitamioPlayerLayout;
import com.pelvolix.mlds.common.base.model.skin.view.SkinRelativeLayout;
import com.pelvolix.mlds.common.myview.listview.UpAndDownExpandableListView;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.qdg.mlds.business.main.R;

import java.util.List;

/**
 * 播放课程目录界面
 *
 */

public class CoursePlayItemView extends SkinRelativeLayout implements ExpandableListView.OnChildClickListener {
	// 目录控件
	private UpAndDownExpandableListView listView;

	// 目录适配器
	private DetailDirItemAdapter adapter;

	// 课程目录
	private ScormCategoryBean scromCategory;

	// 目录的章节list
	private List<DetailChapterBean> chapterBeans;

	// 课程目录控制层
	private TabViewPagerController tabPagerController;

	// 当前点击的groupPosition
	private int current_groupPosition = 0;

	// 当前点击的childPosition
	private int current_childPosition = 0;

	// 页面的章节对象
	private DetailChapterBean chapterBean;

	// 页面的目录对象
	private DetailSectionBean sectionBean;
	
	//课程详情界面
	private CourseDetailActivity activity;

	public CoursePlayItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The context must be a CourseDetailActivity; any other host fails here with a
		// ClassCastException.
		activity=(CourseDetailActivity)context;
		LayoutInflater.from(context).inflate(R.layout.media_play_list_view, this, true);
		initView();
	}

	private void initView() {
		listView = (UpAndDownExpandableListView) findViewById(R.id.ExpandlistView);

	}

	public void initEvent() {
		scromCategory = CourseDetailActivity.categoryBean;
		this.chapterBeans = scromCategory.getList();
		tabPagerController=activity.getController().getTabPagerController();
		listView.setOnChildClickListener(this);
		listView.setDivider(null);
		adapter = new DetailDirItemAdapter(activity, chapterBeans,
				tabPagerController, this);
		listView.setAdapter(adapter);
		// Read before any group is expanded, so the count covers the group rows and the loop
		// expands each chapter.
		int groupCount = listView.getCount();
		//去掉ExpandableListView下拉Group的图标
		listView.setGroupIndicator(null);
		for (int i = 0; i < groupCount; i++) {
			listView.expandGroup(i);
		}
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		// 判断是否有权限
		if (activity.getDetailBean().getApply_status() == CourseDetailActivity.STUDY_STATUS_NOAUTHOR) {
			ToastUtils.show(activity, activity
					.preStr(R.string.course_detail_study_noauthor_hint));
		} else if (activity.getDetailBean().getApply_status() == CourseDetailActivity.STUDY_STATUS_APPLYED) {
			// 判断当前是否有视频再播放
			if (VitamioPlayerLayout.isPlayVedioNow
					&& groupPosition == current_groupPosition
					&& childPosition == current_childPosition) {
				activity.getVedioView().setStopOrPlay();
			} else {
				try {
					// Positions are stored after the lookup and study call, so one that throws
					// leaves them at the section still playing.
					chapterBean = chapterBeans.get(groupPosition);
					sectionBean = chapterBean.getItemlist().get(childPosition);
					tabPagerController.studyCourse(chapterBean, sectionBean);
					current_groupPosition = groupPosition;
					current_childPosition = childPosition;
					// Lets the adapter redraw its rows after the current position has changed.
					adapter.setHasClick(true);
					adapter.notifyDataSetChanged();
				} catch (Exception e) {
					e.printStackTrace();
					ToastUtils.show(activity, ResourceUtils
							.getString(R.string.course_detail_fail_err_chapter));
				}
			}
		} else {
			ToastUtils.show(activity, activity
					.preStr(R.string.course_detail_tab_dir_click_study));
		}
		// Returns false, so the tap is not reported as consumed.
		return false;
	}
	//getset
	public int getCurrent_groupPosition() {
		return current_groupPosition;
	}

	public int getCurrent_childPosition() {
		return current_childPosition;
	}

	public void setCurrent_groupPosition(int current_groupPosition) {
		this.current_groupPosition = current_groupPosition;
	}

	public void setCurrent_childPosition(int current_childPosition) {
		this.current_childPosition = current_childPosition;
	}

	public List<DetailChapterBean> getChapterBeans() {
		return chapterBeans;
	}

	public DetailDirItemAdapter getAdapter() {
		return adapter;
	}

	public DetailChapterBean getChapterBean() {
		return chapterBean;
	}

	public DetailSectionBean getSectionBean() {
		return sectionBean;
	}

	public void setChapterBean(DetailChapterBean chapterBean) {
		this.chapterBean = chapterBean;
	}

	public void setSectionBean(DetailSectionBean sectionBean) {
		this.sectionBean = sectionBean;
	}


}
