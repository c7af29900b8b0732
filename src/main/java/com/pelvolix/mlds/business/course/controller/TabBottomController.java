/*
 * Sends the bottom bar actions for one course: favourite, score, abandon and comment. Each request
 * carries the session parameters plus course_id, and its reply goes to the caller's handler. The
 * caller then reads status and msg from the reply through the parse helpers. abandonSuccess marks
 * the course as not applied and leaves the detail page, saving playback progress first if a video
 * is playing.
 */
package com.pelvolix.mlds.business.course.controller;

import android.os.Handler;

import com.pelvolix.mlds.business.course.view.CourseDetailActivity;
import com.pelvolix.mlds.common.base.activity.SimpleActivity;
import com.pelvolix.mlds.common.base.model.media.vitamio.VitamioPlayerLayout;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.component.http.BaseRequestParams;
import com.pelvolix.mlds.component.http.RequestTask;

import org.json.JSONObject;

import java.util.Map;

/**
 * 课程详情底部栏：收藏、评分、退订、讨论
 */
public class TabBottomController implements SimpleActivity.SimpleControllerImpl {
	private CourseDetailActivity activity;

	public TabBottomController(CourseDetailActivity activity) {
		this.activity = activity;
	}

	/**
	 * Base parameters for every request here; callers add their own keys on top.
	 */
	private static Map<String, Object> params(String course_id) {
		Map<String, Object> map = BaseRequestParams.sidParams();
		map.put("course_id", course_id);
		return map;
	}

	/**
	 * @param is_favourite "1" 收藏，"0" 取消收藏
	 */
	public void requestFavourite(String course_id, String is_favourite, Handler handler) {
		Map<String, Object> map = params(course_id);
		map.put("is_favourite", is_favourite);
		RequestTask.task(RequestTask.getUrl("course/favourite"), map, handler);
	}

	public void requestSendScore(String course_id, int score, String content, Handler handler) {
		Map<String, Object> map = params(course_id);
		map.put("score", score);
		map.put("content", content);
		RequestTask.task(RequestTask.getUrl("course/score"), map, handler);
	}

	public void requestAbandonStudy(String course_id, Handler handler) {
		RequestTask.task(RequestTask.getUrl("course/abandonStudy"), params(course_id), handler);
	}

	public void requestSendDis(String course_id, String content, Handler handler) {
		Map<String, Object> map = params(course_id);
		map.put("content", content);
		RequestTask.task(RequestTask.getUrl("course/comment/publish"), map, handler);
	}

	/** 返回中的 status，解析失败为 0 */
	public int parseStatusParams(String str) {
		// getInt throws on malformed JSON or a missing or non-numeric status, so all of these give
		// 0.
		try {
			return new JSONObject(str).getInt("status");
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * Same value as parseStatusParams.
	 */
	public int parseResultParams(String str) {
		return parseStatusParams(str);
	}

	/** 返回中的 msg（错误码） */
	public String parseMsgParams(String str) {
		try {
			// optString gives "" for a missing msg, and malformed JSON also gives "".
			return new JSONObject(str).optString("msg");
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * 退订成功：改为未报名；正在播放时先保存进度再退出，否则直接退出
	 */
	public void abandonSuccess() {
		// Both the detail bean and the static directory are changed so every view sees the course
		// as not applied.
		activity.getDetailBean().setApply_status(CourseDetailActivity.STUDY_STATUS_NOAPPLY);
		CourseDetailActivity.categoryBean.setApply_status(CourseDetailActivity.STUDY_STATUS_NOAPPLY);
		// While a video plays, progress is saved with isBack true; its callback stops playback and
		// exits through the back key. Otherwise the activity is finished directly.
		if (VitamioPlayerLayout.isPlayVedioNow) {
			activity.getController().getTabPagerController().getStudyController().saveCurrentToNextScorm(true, false,
					activity.getVedioView().getMediaPlayBean(), activity.getVedioView().getVideoViewCurrentPosition(),
					activity.getVedioView().getInTime());
		} else {
			ActivityUtils.finishActivity(activity);
		}
	}
}
