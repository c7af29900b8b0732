/*
 * Shows one lecture passed in the "lectureInfo" extra: its title, a formatted line with lecturer,
 * time and address, and a description that can be collapsed.
 */
package com.pelvolix.mlds.business.home.view;

import android.widget.TextView;

import com.pelvolix.mlds.business.home.bean.HomeLectureInfoBean;
import com.pelvolix.mlds.common.base.activity.SimpleActivity;
import com.pelvolix.mlds.common.myview.layout.TitleView;
import com.pelvolix.mlds.common.myview.textview.CollapImageTextView;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.qdg.mlds.business.main.R;

/**
 * 讲座详情：extra "lectureInfo" 为讲座，简介超过5行时可展开收起
 */
public class LectureInfoActivity extends SimpleActivity {

	@Override
	public int getLayout() {
		return R.layout.home_activity_lecture_info;
	}

	@Override
	public SimpleControllerImpl getController() {
		return null;
	}

	@Override
	protected void initView() {
		((TitleView) findViewById(R.id.title_bar_layout)).setTitleAndBackEvent(preStr(R.string.home_lecture_title));
	}

	@Override
	protected void initEvent() {
		// The caller must set this extra, because every line below reads the bean; lecturer, time
		// and address fill the home_lecture_info format arguments in that order.
		HomeLectureInfoBean bean = (HomeLectureInfoBean) getIntent().getSerializableExtra("lectureInfo");
		((TextView) findViewById(R.id.lecture_title)).setText(bean.getTitle());
		((TextView) findViewById(R.id.lecture_info)).setText(getString(R.string.home_lecture_info,
				bean.getLecturer(), bean.getTime(), bean.getAddress()));
		((CollapImageTextView) findViewById(R.id.lecture_desc)).setDesc(StringUtils.isEmptyDesc(bean.getDescription()),
				TextView.BufferType.NORMAL);
	}
}
