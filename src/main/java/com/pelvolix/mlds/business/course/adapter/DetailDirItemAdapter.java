/*
 * Adapter for the play screen's directory that only delegates to DetailDirAdapter with the chapter
 * list and the tab pager controller; it adds no behaviour of its own.
 */
package com.pelvolix.mlds.business.course.adapter;

import android.content.Context;

import com.pelvolix.mlds.business.course.bean.DetailChapterBean;
import com.pelvolix.mlds.business.course.controller.TabViewPagerController;
import com.pelvolix.mlds.business.course.view.CoursePlayItemView;

import java.util.List;

/**
 * 播放目录的适配器，与课程目录相同
 */
public class DetailDirItemAdapter extends DetailDirAdapter {

	public DetailDirItemAdapter(Context ctx, List<DetailChapterBean> scormitemList,
			TabViewPagerController tabPagerController, CoursePlayItemView playItemView) {
		super(ctx, scormitemList, tabPagerController, null);
	}
}
