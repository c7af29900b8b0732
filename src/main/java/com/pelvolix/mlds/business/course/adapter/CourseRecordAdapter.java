/*
 * Fills one study-record row per CourseStudyRecordBean. initEvent writes the last access time, the
 * session time and the raw lesson status into the row from getLayout, then overwrites the status
 * text with a localized completed or incomplete label.
 */
package com.pelvolix.mlds.business.course.adapter;

import android.content.Context;
import android.widget.TextView;

import com.pelvolix.mlds.business.course.bean.CourseStudyRecordBean;
import com.pelvolix.mlds.common.base.adapter.SimpleBaseAdapter;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.qdg.mlds.business.main.R;

import java.util.List;

public class CourseRecordAdapter extends SimpleBaseAdapter {

	public CourseRecordAdapter(Context ctx, List<?> list) {
		super(ctx, list);
	}

	@Override
	public int getLayout() {
		return R.layout.course_record_item;
	}

	@Override
	public void initEvent(Object item) {
		CourseStudyRecordBean bean = (CourseStudyRecordBean) item;
		((TextView)holder.getView(R.id.record_time)).setText(bean.getLast_access_time());
		((TextView)holder.getView(R.id.record_study_duration)).setText(bean.getSession_time());
		((TextView)holder.getView(R.id.record_rate)).setText(bean.getLesson_status());
		// Only the exact status "incomplete" gets the incomplete label. Any other value, null
		// included, shows as complete, so the raw status written just above never stays on screen.
		if("incomplete".equals(bean.getLesson_status())) {
			((TextView)holder.getView(R.id.record_rate)).setText(ResourceUtils.getString(R.string.course_incomplete));
		}else {
			((TextView)holder.getView(R.id.record_rate)).setText(ResourceUtils.getString(R.string.course_complete));
		}

	}


}
