/*
 * Loads a path's courses and, when one is chosen, fetches its SCORM category to open the course
 * screen. requestCourses delivers the raw response to the caller's Handler. studyCourse goes
 * through a BaseLoadRequestHandler created on first use, and its result arrives in onSuccess. Both
 * read the path from the activity's detail bean, so that bean must already be set when either is
 * called.
 */
package com.pelvolix.mlds.business.path.controller;

import android.os.Handler;

import com.pelvolix.mlds.business.course.bean.ScormCategoryBean;
import com.pelvolix.mlds.business.path.view.PathDetailActivity;
import com.pelvolix.mlds.common.base.model.media.MediaPlayBean;
import com.pelvolix.mlds.common.base.model.media.vitamio.VitamioPlayerLayout;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.base.request.LoadRequesHandlerCallBack;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.http.BaseRequestParams;
import com.pelvolix.mlds.component.http.RequestParams;
import com.pelvolix.mlds.component.http.RequestTask;
import com.qdg.mlds.business.main.R;

import java.util.Map;

/**
 * 学习路径目录：加载路径中的课程，学习时打开课程详情（在课程中播放并保存进度）
 */
public class TabPagerController implements LoadRequesHandlerCallBack {
	private PathDetailActivity activity;
	private BaseLoadRequestHandler requestHandle;

	public TabPagerController(PathDetailActivity activity) {
		this.activity = activity;
	}

	/** 路径中的课程，结果"list"中每项为PathCourseBean */
	public void requestCourses(Handler handler) {
		Map<String, Object> map = BaseRequestParams.sidParams();
		map.put("path_id", activity.getDetailBean().getPath_id());
		RequestTask.task(RequestTask.getUrl("path/courses"), map, handler);
	}

	/**
	 * 学习课程：报名后才可学习，取得课程目录后打开课程详情
	 */
	public void studyCourse(String course_id) {
		// Studying is blocked only while apply_status is exactly "0"; the toast fills %s in the
		// not-started message with the study label.
		if ("0".equals(activity.getDetailBean().getApply_status())) {
			ToastUtils.show(activity, ResourceUtils.getString(R.string.path_detail_head_study_nostart)
					.replace("%s", ResourceUtils.getString(R.string.path_detail_study)));
			return;
		}
		// Created on the first study request and reused, so later course taps share one request
		// handler.
		if (requestHandle == null) {
			requestHandle = new BaseLoadRequestHandler(activity, this);
		}
		requestHandle.sendRequest(RequestTask.getUrl("course/scorm/scormCategoryList"), RequestParams.getCourseScormCategory(course_id));
	}

	@Override
	public void onSuccess(Map<String, Object> params, String result) {
		ScormCategoryBean bean = JsonUtils.parseToObjectBean(result, ScormCategoryBean.class);
		// A null bean means the response could not be parsed into a ScormCategoryBean.
		if (bean == null) {
			ToastUtils.show(activity, R.string.common_request_exception);
		} else if (!"2".equals(bean.getClient_type())) {
			ToastUtils.show(activity, ResourceUtils.getString(R.string.can_view_course_detail));
		} else if (!bean.canShowDetail()) {
			ToastUtils.show(activity, ResourceUtils.getString(R.string.can_not_view_course_detail_by_overdue));
		} else {
			ActivityUtils.startCourseActivity(activity, bean, 0);
		}
	}

	/** 课程在课程详情中播放，学习记录由课程保存 */
	public TabPagerController getStudyController() {
		return this;
	}

	/**
	 * 本页不播放：停止播放，isBack时退出
	 */
	public void saveCurrentToNextScorm(boolean isBack, boolean isNext, MediaPlayBean bean, int position, long inTime) {
		// Stops the activity's player and clears the global playing flag before the optional
		// finish, so leaving does not leave playback marked as active.
		activity.getVedioView().stop();
		VitamioPlayerLayout.isPlayVedioNow = false;
		if (isBack) {
			ActivityUtils.finishActivity(activity);
		}
	}
}
