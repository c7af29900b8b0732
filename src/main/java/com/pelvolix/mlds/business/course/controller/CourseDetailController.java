/*
 * Controller for the course detail screen. It owns the tab pager and bottom tab controllers and
 * copies data from the static CourseDetailActivity.categoryBean into detail beans by reflection.
 * initDetailBean updates the screen's own bean and then shows the bottom tab view, and
 * initDetailBean2 returns an independent copy. The status methods pass the copied values to their
 * views.
 */
package com.pelvolix.mlds.business.course.controller;

import com.pelvolix.mlds.business.course.bean.CourseDetailBean;
import com.pelvolix.mlds.business.course.view.CourseDetailActivity;
import com.pelvolix.mlds.common.base.activity.SimpleActivity;

import java.lang.reflect.Field;

/**
 * 课程详情控制器：详情数据来自 CourseDetailActivity.categoryBean（课程目录接口的返回）
 */
public class CourseDetailController implements SimpleActivity.SimpleControllerImpl {
	private CourseDetailActivity activity;
	private TabViewPagerController tabPagerController;
	private TabBottomController tabBottomController;

	public CourseDetailController(CourseDetailActivity activity) {
		this.activity = activity;
		tabPagerController = new TabViewPagerController(activity);
		tabBottomController = new TabBottomController(activity);
	}

	/**
	 * 把课程目录中的详情字段复制到界面的详情实体
	 */
	public void initDetailBean() {
		copy(activity.getDetailBean());
		activity.getTabBottomView().showView();
	}

	/**
	 * 新建一个与课程目录一致的详情实体
	 */
	public CourseDetailBean initDetailBean2() {
		return copy(new CourseDetailBean());
	}

	private CourseDetailBean copy(CourseDetailBean bean) {
		for (Field f : CourseDetailBean.class.getDeclaredFields()) {
			try {
				f.setAccessible(true);
				// Each field is read from categoryBean and written to bean; a failure is printed
				// and that field keeps its old value. If categoryBean is null, every read throws,
				// so the target comes back unchanged.
				f.set(bean, f.get(CourseDetailActivity.categoryBean));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return bean;
	}

	/**
	 * 学习状态：未报名时显示报名按钮
	 */
	public void initStudyStatus() {
		activity.getStudyView().showView(activity.getDetailBean().getApply_status());
	}

	/**
	 * 课程考试状态
	 */
	public void initCourseExamStatus() {
		activity.getExamView().showView();
	}

	public TabViewPagerController getTabPagerController() {
		return tabPagerController;
	}

	public TabBottomController getTabBottomController() {
		return tabBottomController;
	}
}
