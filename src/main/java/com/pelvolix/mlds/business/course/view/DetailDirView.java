/*
 * Directory tab of the course detail page. On the first initEvent it binds an expandable list to
 * the static course directory, expands every chapter and fills in the name, description and
 * completion rate. updateView refreshes those texts and the list, and does nothing before setup. A
 * tap on a section is handed to the player's own item view, so both directories behave the same
 * way.
 */
package com.pelvolix.mlds.business.course.view;

import android.view.View;
import android.widget.ExpandableListView;

import com.pelvolix.mlds.business.course.adapter.DetailDirAdapter;
import com.pelvolix.mlds.common.base.view.layout.BaseTabView;
import com.qdg.mlds.business.main.R;

/**
 * 课程详情-目录：课程名称、简介、学习进度和章节列表，点击节开始学习
 */
public class DetailDirView extends BaseTabView implements ExpandableListView.OnChildClickListener {
	private CourseDetailActivity activity;
	private ExpandableListView listView;
	private DetailDirAdapter adapter;

	@Override
	public int getLayout() {
		return R.layout.course_view_detail_dir;
	}

	@Override
	public void initEvent() {
		// isLoadData keeps later calls from rebuilding the adapter and listeners.
		if (isLoadData) {
			return;
		}
		isLoadData = true;
		activity = (CourseDetailActivity) mContext;
		listView = (ExpandableListView) baseView.findViewById(R.id.dirListView);
		// Removes the default expand arrow from each chapter row.
		listView.setGroupIndicator(null);
		adapter = new DetailDirAdapter(activity, CourseDetailActivity.categoryBean.getList(),
				activity.getController().getTabPagerController(), this);
		listView.setAdapter(adapter);
		// Every chapter starts expanded so all sections are visible at once.
		for (int i = 0; i < adapter.getGroupCount(); i++) {
			listView.expandGroup(i);
		}
		listView.setOnChildClickListener(this);
		updateView();
	}

	@Override
	public void updateView() {
		// Before initEvent there is no adapter and no activity, so updates are ignored.
		if (adapter == null) {
			return;
		}
		getTextView(R.id.course_name).setText(activity.getDetailBean().getName());
		getTextView(R.id.course_description).setText(activity.getDetailBean().getDescription());
		// The rate replaces the %s placeholder in the string resource, e.g. 37 for 3 of 8 sections
		// done.
		getTextView(R.id.course_rate).setText(activity.preStr(R.string.course_detail_completed_rate)
				.replace("%s", String.valueOf(activity.getDetailBean().getCompleted_rate())));
		adapter.notifyDataSetChanged();
	}

	/** 与播放目录相同的处理：权限判断后学习该节 */
	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
		// The click is consumed exactly as the player's item view reports.
		return activity.getVedioView().getPlayItemView().onChildClick(parent, v, groupPosition, childPosition, id);
	}
}
