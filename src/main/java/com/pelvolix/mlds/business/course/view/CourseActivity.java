/*
 * Shows course pages in a bottom radio group with its bar hidden, taking the selected page and the
 * title from the static fragmentPosition.
 */
package com.pelvolix.mlds.business.course.view;

import android.content.Intent;
import android.view.View;

import com.pelvolix.mlds.common.base.activity.SimpleActivity;
import com.pelvolix.mlds.common.base.model.tabbottom.SimpleRadioGroup;
import com.pelvolix.mlds.common.myview.layout.TitleView;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.qdg.mlds.business.main.R;

public class CourseActivity extends SimpleActivity {
	private SimpleRadioGroup mRadioGroup;
	// 课程fragment的位置
	public static int fragmentPosition;

	@Override
	public int getLayout() {
		return R.layout.course_fragment_mian;
	}

	@Override
	public SimpleControllerImpl getController() {
		return null;
	}

	@Override
	protected void initView() {
		mRadioGroup = (SimpleRadioGroup) findViewById(R.id.rgCourse);
		// 标题栏初始化
		if (fragmentPosition == 1) {
			((TitleView)findViewById(R.id.title_bar_layout)).setTitleAndBackEvent(ResourceUtils.getString(R.string.new_my_course_lab));
		} else {
			// Other positions use titleShowName when it is non-empty and the course tab label
			// otherwise.
			if (!StringUtils.isEmpty(titleShowName)) {
				((TitleView)findViewById(R.id.title_bar_layout)).setTitleAndBackEvent(titleShowName);
			} else {
				((TitleView)findViewById(R.id.title_bar_layout)).setTitleAndBackEvent(ResourceUtils.getString(R.string.path_detail_tab_course));
			}
		}
		// 隐藏底部的导航栏
		mRadioGroup.setVisibility(View.GONE);
	}

	@Override
	protected void initEvent() {
		mRadioGroup.setFragment();
		mRadioGroup.setCurrentItem(fragmentPosition);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			// Results are forwarded only to the page at index 2. Any exception, such as one from
			// having fewer than three pages, is printed, and the activity's own handling still
			// runs.
			mRadioGroup.getFragments()[2].onActivityResult(requestCode, resultCode, data);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

}
