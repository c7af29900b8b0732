/*
 * Builds the TabPagerController for a path detail screen and hands it out, so the directory tab,
 * the cover play button and the activity all share that instance.
 */
package com.pelvolix.mlds.business.path.controller;

import com.pelvolix.mlds.business.path.view.PathDetailActivity;
import com.pelvolix.mlds.common.base.activity.SimpleActivity;

/**
 * 学习路径详情控制器
 */
public class PathDetailController implements SimpleActivity.SimpleControllerImpl {
	private TabPagerController tabPagerController;

	public PathDetailController(PathDetailActivity activity) {
		tabPagerController = new TabPagerController(activity);
	}

	public TabPagerController getTabPagerController() {
		return tabPagerController;
	}
}
