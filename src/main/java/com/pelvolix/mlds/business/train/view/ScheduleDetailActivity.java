/*
 * Read-only detail page for one schedule entry, filled from the scheduleBean extra with name, time
 * range, address, lecturers and description.
 */
package com.pelvolix.mlds.business.train.view;

import android.widget.TextView;

import com.pelvolix.mlds.business.train.bean.LecturerBean;
import com.pelvolix.mlds.business.train.bean.ScheduleBean;
import com.pelvolix.mlds.common.base.activity.SimpleActivity;
import com.pelvolix.mlds.common.utils.ListUtils;
import com.qdg.mlds.business.main.R;

/**
 * 日程(线下/线上活动)详情。extras: serializeEntity 班级实体, scheduleBean 日程实体
 */
public class ScheduleDetailActivity extends SimpleActivity {

	@Override
	public int getLayout() {
		return R.layout.train_activity_schedule_detail;
	}

	@Override
	public SimpleControllerImpl getController() {
		return null;
	}

	@Override
	protected void initView() {
	}

	@Override
	protected void initEvent() {
		// Requires the scheduleBean extra; the page is filled once here and never reloaded.
		ScheduleBean bean = (ScheduleBean) getIntent().getSerializableExtra("scheduleBean");
		setTitle(bean.getName());
		((TextView) findViewById(R.id.train_detail_name)).setText(bean.getName());
		((TextView) findViewById(R.id.train_detail_time)).setText(bean.getBegin_time() + " ~ " + bean.getEnd_time());
		((TextView) findViewById(R.id.train_detail_address)).setText(preStr(R.string.train_address) + bean.getTrain_address());
		// Each lecturer is appended as "name (title) ", so two lecturers give the label followed
		// by "A (x) B (y) ". With no lecturers, only the label remains.
		StringBuilder lecturers = new StringBuilder(preStr(R.string.train_lecturer));
		if (!ListUtils.isEmpty(bean.getList())) {
			for (LecturerBean l : bean.getList()) {
				lecturers.append(l.getName()).append(" (").append(l.getTitle()).append(") ");
			}
		}
		((TextView) findViewById(R.id.train_detail_lecturer)).setText(lecturers);
		((TextView) findViewById(R.id.train_detail_desc)).setText(bean.getDescription());
	}
}
