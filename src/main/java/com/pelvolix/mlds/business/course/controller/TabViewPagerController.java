/*
 * Starts playback of a chosen section. It checks the item type and the network, saves the progress
 * of any section already playing, marks the new section as last studied, builds a MediaPlayBean
 * and plays it. The chosen chapter and section are remembered so continuStudyCourse can retry
 * after the network returns. studyNext walks the static directory to the section after a given
 * one, across chapters. This class owns the CourseStudyController, which calls back into studyNext
 * once a section is finished.
 */
package com.pelvolix.mlds.business.course.controller;

import com.pelvolix.mlds.business.course.bean.DetailChapterBean;
import com.pelvolix.mlds.business.course.bean.DetailSectionBean;
import com.pelvolix.mlds.business.course.view.CourseDetailActivity;
import com.pelvolix.mlds.common.base.model.media.MediaPlayBean;
import com.pelvolix.mlds.common.base.model.media.vitamio.VitamioPlayerLayout;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.qdg.mlds.business.main.R;

/**
 * 课程目录控制器：学习（播放）某一节
 */
public class TabViewPagerController {
	private CourseDetailActivity activity;
	private CourseStudyController studyController;
	/** 当前学习的章节 */
	private DetailChapterBean chapterBean;
	/**
	 * Remembered even when playback could not start, so the same section can be retried.
	 */
	private DetailSectionBean sectionBean;

	public TabViewPagerController(CourseDetailActivity activity) {
		this.activity = activity;
		studyController = new CourseStudyController(activity, this);
	}

	/**
	 * 学习一节：音视频在播放区播放；正在播放其他节时先保存其进度
	 */
	public void studyCourse(DetailChapterBean chapter, DetailSectionBean section) {
		String type = section.getItem_type();
		// Only video, audio and mp3 sections play; other types only show a toast and are not
		// remembered.
		if (!"video".equals(type) && !"audio".equals(type) && !"mp3".equals(type)) {
			ToastUtils.show(activity, ResourceUtils.getString(R.string.course_detail_tab_dir_unfit));
			return;
		}
		// Stored before the network check, so an offline attempt can be resumed later by
		// continuStudyCourse.
		chapterBean = chapter;
		sectionBean = section;
		if (!PhoneUtils.isNetworkOk(activity)) {
			ToastUtils.show(activity, ResourceUtils.getString(R.string.common_network_wrong));
			return;
		}
		if (VitamioPlayerLayout.isPlayVedioNow) {
			// The section being replaced is saved as incomplete and the page stays open.
			studyController.saveCurrentToNextScorm(false, false, activity.getVedioView().getMediaPlayBean(),
					activity.getVedioView().getVideoViewCurrentPosition(), activity.getVedioView().getInTime());
		}
		// 标记最后学习的节
		for (DetailChapterBean c : CourseDetailActivity.categoryBean.getList()) {
			for (DetailSectionBean s : c.getItemlist()) {
				// Compared by identity, so exactly the passed section object is flagged and all
				// others are cleared.
				s.setLast_record_status(s == section);
			}
		}
		CourseDetailActivity.categoryBean.setLast_scorm_item_id(section.getItem_id());
		MediaPlayBean bean = new MediaPlayBean();
		bean.setMideaUrl(section.getUrl());
		bean.setMediaTitle(section.getTitle());
		bean.setCourse_id(activity.getCourseId());
		bean.setItem_id(section.getItem_id());
		// A completed section restarts from 0; others resume at their saved location.
		bean.setLesson_location("completed".equals(section.getLesson_status()) ? 0 : section.getLesson_location());
		activity.getVedioView().play(bean);
		activity.getVedioView().refreshDir();
	}

	/**
	 * 网络恢复后继续学习当前节
	 */
	public void continuStudyCourse() {
		// Nothing happens if no section was ever chosen or something is already playing.
		if (sectionBean != null && !VitamioPlayerLayout.isPlayVedioNow) {
			studyCourse(chapterBean, sectionBean);
		}
	}

	/**
	 * 学习 item_id 的下一节（跨章），没有下一节时返回 false
	 */
	public boolean studyNext(String item_id) {
		// found becomes true on the matching section, so the next section visited is played; e.g.
		// with chapters A [a1, a2] and B [b1], studyNext("a2") plays b1 at group 1, child 0, and
		// the last section returns false.
		boolean found = false;
		for (DetailChapterBean c : CourseDetailActivity.categoryBean.getList()) {
			for (DetailSectionBean s : c.getItemlist()) {
				if (found) {
					// 已学完的节已保存为完成：停止播放，不再保存为未完成；播放目录指向下一节
					activity.getVedioView().stop();
					// The play list positions are set before studyCourse so the player's directory
					// highlights the new section.
					activity.getVedioView().getPlayItemView().setCurrent_groupPosition(CourseDetailActivity.categoryBean.getList().indexOf(c));
					activity.getVedioView().getPlayItemView().setCurrent_childPosition(c.getItemlist().indexOf(s));
					studyCourse(c, s);
					return true;
				}
				found = s.getItem_id().equals(item_id);
			}
		}
		return false;
	}

	public CourseStudyController getStudyController() {
		return studyController;
	}
}
