/*
 * Reports study progress for the playing section to the server and mirrors it in the static course
 * directory. saveCurrentToNextScorm builds the record, shows a loading dialog while the request
 * runs, and on success updateSection recomputes the completion rate. It then exits the page or
 * asks TabViewPagerController.studyNext to move on. Both classes read and write
 * CourseDetailActivity.categoryBean.
 */
package com.pelvolix.mlds.business.course.controller;

import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;

import com.pelvolix.mlds.business.course.bean.DetailChapterBean;
import com.pelvolix.mlds.business.course.bean.DetailSectionBean;
import com.pelvolix.mlds.business.course.view.CourseDetailActivity;
import com.pelvolix.mlds.common.base.model.media.MediaPlayBean;
import com.pelvolix.mlds.component.http.BaseRequestParams;
import com.pelvolix.mlds.component.http.RequestTask;

import java.util.Map;

/**
 * 学习记录：保存当前节的学习进度，然后退出或学习下一节
 */
public class CourseStudyController {
	private CourseDetailActivity activity;
	private TabViewPagerController tabPagerController;

	public CourseStudyController(CourseDetailActivity activity, TabViewPagerController tabPagerController) {
		this.activity = activity;
		this.tabPagerController = tabPagerController;
	}

	/**
	 * 保存当前节的学习记录
	 * @param isBack 保存后退出详情页
	 * @param isNext 本节已学完，保存后学习下一节
	 * @param position 播放位置（毫秒）
	 * @param inTime 开始播放的时间（毫秒）
	 */
	public void saveCurrentToNextScorm(final boolean isBack, final boolean isNext, final MediaPlayBean bean,
			int position, long inTime) {
		// Only a section finished by playback is reported as completed; every other save is
		// reported as incomplete.
		final String status = isNext ? "completed" : "incomplete";
		// Milliseconds are cut to whole seconds, e.g. 125700 becomes 125.
		final int location = position / 1000;
		// Elapsed study time in seconds, clamped to zero if inTime lies in the future.
		long seconds = Math.max(0, (System.currentTimeMillis() - inTime) / 1000);
		Map<String, Object> map = BaseRequestParams.sidParams();
		map.put("course_id", bean.getCourse_id());
		map.put("item_id", bean.getItem_id());
		map.put("lesson_location", location);
		map.put("lesson_status", status);
		// Formatted as hours, minutes and seconds, e.g. 3725 seconds gives 01:02:05.
		map.put("session_time", String.format("%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60));
		// Playback stops before the request so the back key sent in the callback can exit the page
		// at once.
		if (isBack) {
			activity.getVedioView().stop();
		}
		RequestTask.task(RequestTask.getUrl("course/scorm/saveStudyRecord"), map, new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				// START shows the dialog and each of the four end codes dismisses it, so it cannot
				// stay up after a reply.
				if (msg.what == RequestTask.START) {
					activity.loadDialog.loadDialogShow();
				} else if (msg.what == RequestTask.SUCCESS || msg.what == RequestTask.FAILURE || msg.what == RequestTask.SERVICE_ERROR || msg.what == RequestTask.TIMEOUT) {
					activity.loadDialog.loadDialogDismiss();
					// Local progress changes only on success, but the exit or move to the next
					// section below happens whatever the result.
					if (msg.what == RequestTask.SUCCESS) {
						updateSection(bean.getItem_id(), status, location);
					}
					if (isBack) {
						// 已停止播放，返回键此时直接退出
						activity.onKeyDown(KeyEvent.KEYCODE_BACK, null);
					} else if (isNext && !tabPagerController.studyNext(bean.getItem_id())) {
						activity.getVedioView().stop();
					}
				}
				return true;
			}
		}));
	}

	/**
	 * 更新本地目录中该节的状态和学习进度
	 */
	private void updateSection(String item_id, String status, int location) {
		// all counts every section in the directory and done counts the completed ones after this
		// update.
		int all = 0, done = 0;
		for (DetailChapterBean c : CourseDetailActivity.categoryBean.getList()) {
			for (DetailSectionBean s : c.getItemlist()) {
				if (s.getItem_id().equals(item_id)) {
					s.setLesson_location(location);
					// A section already completed never falls back to incomplete when it is
					// watched again.
					if (!"completed".equals(s.getLesson_status())) {
						s.setLesson_status(status);
					}
				}
				all++;
				done += "completed".equals(s.getLesson_status()) ? 1 : 0;
			}
		}
		// Integer percentage, e.g. 3 of 8 done gives 37; an empty directory gives 0 instead of
		// dividing by zero.
		int rate = all == 0 ? 0 : done * 100 / all;
		CourseDetailActivity.categoryBean.setCompleted_rate(rate);
		// Written to both the static directory and the detail bean so every view shows the same
		// rate.
		activity.getDetailBean().setCompleted_rate(rate);
		activity.getVedioView().refreshDir();
	}
}
