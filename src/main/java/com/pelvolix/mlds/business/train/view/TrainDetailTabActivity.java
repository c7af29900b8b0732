/*
 * Host screen for a training class. It reads the class detail extra, titles the screen with the
 * class name and shows the schedule fragment. The class detail and the action bar views are
 * exposed through getters.
 */
package com.pelvolix.mlds.business.train.view;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.pelvolix.mlds.business.train.bean.TrainClassDetail;
import com.pelvolix.mlds.common.base.activity.BaseActivity;
import com.pelvolix.mlds.common.utils.ActionBarUtils;
import com.pelvolix.mlds.common.utils.InflaterUtils;
import com.qdg.mlds.business.main.R;

/**
 * 培训班详情(日程)。extras: train_class_detail 班级实体, entrance 入口("1"为本页)
 */
public class TrainDetailTabActivity extends BaseActivity {
	private View baseView;
	private TrainClassDetail classDetailBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Requires the train_class_detail extra; its name becomes the title.
		classDetailBean = (TrainClassDetail) getIntent().getSerializableExtra("train_class_detail");
		baseView = InflaterUtils.inflater(this, R.layout.train_activity_tab);
		setContentView(baseView);
		setTitle(classDetailBean.getName());
		// The fragment is added only on a fresh start. After recreation the fragment manager
		// restores it, and adding it again would stack a second one.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(R.id.train_content, new ScheduleFragment()).commit();
		}
	}

	public TrainClassDetail getClassDetailBean() {
		return classDetailBean;
	}

	public Button getSendBtn() {
		return ActionBarUtils.getSendView(baseView);
	}

	public View getEdit() {
		return ActionBarUtils.getView(baseView, R.id.iv_edit);
	}

	public View getFriend() {
		return ActionBarUtils.getView(baseView, R.id.iv_friend);
	}
}
