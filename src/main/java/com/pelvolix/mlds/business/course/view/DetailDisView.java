/*
 * Comment list for the current course, built on DisView. It supplies the list URL and the
 * course_id parameter, and hides the bottom bar while scrolling up and shows it while scrolling
 * down. Closing it shuts the input box and hides the panel. Adding a comment is allowed only once
 * the user has applied to the course.
 */
package com.pelvolix.mlds.business.course.view;

import android.view.View;
import android.widget.AbsListView;

import com.pelvolix.mlds.common.base.model.dislayout.DisView;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.http.RequestTask;
import com.qdg.mlds.business.main.R;

import java.util.Map;

/**
 * 课程详情-讨论列表
 */
public class DetailDisView extends DisView {
	private CourseDetailActivity activity;

	@Override
	public void initEvent() {
		// activity is set before super.initEvent so the overrides below can use it if the base
		// class calls them during setup.
		activity = (CourseDetailActivity) mContext;
		super.initEvent();
	}

	@Override
	public String requestTaskUrl() {
		return RequestTask.getUrl("course/comment/list");
	}

	@Override
	public Map<String, Object> requestTaskParams(Map<String, Object> params) {
		// Restricts the list to the course shown on the detail page.
		params.put("course_id", activity.getCourseId());
		return params;
	}

	@Override
	protected void upScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Scrolling up hides the bottom bar to leave more room for the list.
		activity.getTabBottomView().setVisibility(View.GONE);
	}

	@Override
	protected void downScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		activity.getTabBottomView().setVisibility(View.VISIBLE);
	}

	@Override
	protected void colse() {
		// The input box is closed before the panel is hidden.
		activity.getInputContentView().closeView();
		activity.displayDisView(false);
	}

	@Override
	protected void addDiscuss() {
		// Users who have not applied only get a prompt; applied users get the comment input.
		if (activity.getDetailBean().getApply_status() != CourseDetailActivity.STUDY_STATUS_APPLYED) {
			ToastUtils.show(activity, activity.preStr(R.string.course_detail_tab_dir_click_study2));
		} else {
			activity.getInputContentView().showView(DetailInputContentView.COMMOND_CONTENT);
		}
	}
}
