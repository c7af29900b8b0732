/*
 * Lists a course's study records passed in by the launching Intent under "record_data", with the
 * title taken from "record_data_title".
 */
package com.pelvolix.mlds.business.course.view;

import android.widget.ListView;

import com.pelvolix.mlds.business.course.adapter.CourseRecordAdapter;
import com.pelvolix.mlds.business.course.bean.CourseStudyRecordBean;
import com.pelvolix.mlds.common.base.activity.SimpleActivity;
import com.pelvolix.mlds.common.myview.layout.TitleView;
import com.qdg.mlds.business.main.R;

import java.util.ArrayList;

/**
 * 课程学习记录展示
 * 
 *
 */
public class CourseRecordActivity extends SimpleActivity {

	private ArrayList<CourseStudyRecordBean> data;
	private ListView listView;
	private CourseRecordAdapter recordAdapter;
	private String title;
	
	@Override
	public int getLayout() {
		return R.layout.course_record_layout;
	}

	@Override
	public SimpleControllerImpl getController() {
		return null;
	}

	@Override
	protected void initEvent() {
		// The extra is cast to an ArrayList of CourseStudyRecordBean, so the sender must put
		// exactly that serializable list.
		data = (ArrayList<CourseStudyRecordBean>) getIntent().getSerializableExtra("record_data");
		title = getIntent().getStringExtra("record_data_title");
		TitleView bar=(TitleView)findViewById(R.id.title_bar_layout);
		bar.setTitleAndBackEvent(title);
		
		recordAdapter = new CourseRecordAdapter(this, data);
		// listView is assigned in initView, so initView must have run before this point.
		listView.setAdapter(recordAdapter);
		recordAdapter.notifyDataSetChanged();
	}

	@Override
	protected void initView() {
		listView = (ListView) findViewById(R.id.record_data);
		
	}

}
