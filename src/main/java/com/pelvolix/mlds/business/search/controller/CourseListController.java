/*
 * Fills the course section of the search results. It uses search type "1" and the
 * course/scorm/scormCategoryList endpoint, and builds that request from the selected item's my_id.
 * onSuccess parses the reply as ScormCategoryBean and then either opens the course screen or shows
 * one of three toasts, depending on client_type, canShowDetail and whether parsing worked.
 */
package com.pelvolix.mlds.business.search.controller;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.pelvolix.mlds.business.course.bean.ScormCategoryBean;
import com.pelvolix.mlds.business.search.base.BaseListController;
import com.pelvolix.mlds.business.search.bean.SearchListBean;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.http.RequestParams;
import com.qdg.mlds.business.main.R;

import java.util.Map;

/**
 * 课程搜索页
 *
 */
public class CourseListController extends BaseListController {

	public CourseListController(Context context, View baseView, SearchListBean bean) {
		super(context, baseView, bean);
	}

	@Override
	protected int setTitleLayoutResId() {
		return R.id.layout_course;
	}

	@Override
	protected int setLvResId() {
		return R.id.lv_sourse;
	}

	@Override
	protected int setMoreResId() {
		return R.id.more_course;
	}

	@Override
	protected int setAdapterDufultDrawable() {
		return R.drawable.default_course;
	}

	@Override
	protected String setSearchType() {
		return "1";
	}
	
	@Override
	public void onSuccess(Map<String, Object> res, String result) {
		//课程
		ScormCategoryBean detailBean = JsonUtils.parseToObjectBean(result,ScormCategoryBean.class);
		// A null here means the reply could not be read as ScormCategoryBean, and control drops to
		// the request-exception toast at the end.
		if (detailBean != null) {
			// Only client_type "2" opens the course here. Any other value shows a toast, and
			// canShowDetail picks between the viewable and overdue messages.
			if (!"2".equals(detailBean.getClient_type())) {
				if (detailBean.canShowDetail()) {
					ToastUtils.show(context, ResourceUtils
							.getString(R.string.can_view_course_detail));
				} else {
					ToastUtils.show(
							context,
							ResourceUtils
									.getString(R.string.can_not_view_course_detail_by_overdue));
				}
			} else {
				// client_type "2" opens the course screen. context must be an Activity for this
				// cast.
				ActivityUtils.startCourseActivity((Activity)context,detailBean, 0);
			}
		} else {
			// This error path casts context to Activity, while the two toasts above pass context
			// directly. A non-Activity context therefore fails here even on a bad reply.
			ToastUtils.show((Activity)context,
					R.string.common_request_exception);
		}
	}

	@Override
	protected String setRequetDetailUrl() {
		//课程
		return "course/scorm/scormCategoryList";
	}

	/**
	 * position must index bean.getList(), and the item's my_id is sent to getCourseScormCategory.
	 */
	@Override
	protected Map<String, Object> setRequetDetailParam(int position) {
		//课程
		return RequestParams.getCourseScormCategory(bean.getList().get(position).getMy_id());
	}
}
