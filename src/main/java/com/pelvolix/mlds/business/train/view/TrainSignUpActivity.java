/*
 * Sign-up page for one training class. It shows the name, lecturers, introduction and a sign-up
 * button whose state TrainClassRoleManage sets from the class detail. Signing up sends a request
 * with tag 1; on success, the detail is reloaded with tag 2, and that result replaces the bean and
 * redraws the page. The schedule button opens ScheduleActivity with the same detail and entrance
 * "2".
 */
package com.pelvolix.mlds.business.train.view;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pelvolix.mlds.business.train.bean.LecturerBean;
import com.pelvolix.mlds.business.train.bean.TrainClassDetail;
import com.pelvolix.mlds.business.train.controller.TrainClassRoleManage;
import com.pelvolix.mlds.common.base.activity.SimpleActivity;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.base.request.LoadRequesHandlerCallBack;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.ListUtils;
import com.pelvolix.mlds.common.utils.MapParamsUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.http.RequestTask;
import com.pelvolix.mlds.component.http.TrianRequestParams;
import com.qdg.mlds.business.main.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 报名页：按我的状态显示报名按钮，报名后重新获取班级详情显示新状态。extras: train_class_detail
 */
public class TrainSignUpActivity extends SimpleActivity implements LoadRequesHandlerCallBack {
	private TrainClassDetail bean;
	private Button signUpBtn;
	private BaseLoadRequestHandler requestHandler;

	@Override
	public int getLayout() {
		return R.layout.train_activity_sign_up;
	}

	@Override
	public SimpleControllerImpl getController() {
		return null;
	}

	@Override
	protected void initView() {
		signUpBtn = (Button) findViewById(R.id.train_btn_sign_up);
		requestHandler = new BaseLoadRequestHandler(this, this);
	}

	@Override
	protected void initEvent() {
		bean = (TrainClassDetail) getIntent().getSerializableExtra("train_class_detail");
		setTitle(bean.getName());
		// Both buttons share onClick; any view that isn't the sign-up button opens the schedule.
		signUpBtn.setOnClickListener(this);
		findViewById(R.id.train_btn_schedule).setOnClickListener(this);
		display();
	}

	/**
	 * Called again after each detail reload, so every field is rewritten from the current bean.
	 */
	private void display() {
		((TextView) findViewById(R.id.train_detail_name)).setText(bean.getName());
		StringBuilder lecturers = new StringBuilder(preStr(R.string.train_lecturer));
		if (!ListUtils.isEmpty(bean.getList())) {
			for (LecturerBean l : bean.getList()) {
				// Lecturer names are joined with single spaces after the label.
				lecturers.append(l.getName()).append(' ');
			}
		}
		((TextView) findViewById(R.id.train_detail_lecturer)).setText(lecturers);
		((TextView) findViewById(R.id.train_detail_desc)).setText(bean.getTrain_introduction());
		// Cleared first, so no text or enabled state from the previous detail stays if
		// displayBtnStatus leaves the button unset.
		signUpBtn.setText("");
		signUpBtn.setEnabled(false);
		TrainClassRoleManage.displayBtnStatus(signUpBtn, bean);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.train_btn_sign_up) {
			requestHandler.sendRequest(RequestTask.getUrl("train/class/signUp"), TrianRequestParams.signUp(bean.getMy_id()),
					MapParamsUtils.callbackTag(1));
		} else {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("train_class_detail", bean);
			// "2" marks the sign-up entrance, as opposed to "1" for the class detail screen.
			map.put("entrance", "2");
			ActivityUtils.startActivity(this, ScheduleActivity.class, map);
		}
	}

	@Override
	public void onSuccess(Map<String, Object> map, String result) {
		if (MapParamsUtils.getTag(map) == 1) {
			ToastUtils.show(this, R.string.train_sign_up_success);
			// The class detail is fetched again so the button shows the status after sign-up.
			requestHandler.sendRequest(RequestTask.getUrl("train/class/detail"), TrianRequestParams.classDetail(bean.getMy_id()),
					MapParamsUtils.callbackTag(2));
		} else {
			TrainClassDetail detail = JsonUtils.parseToObjectBean(result, TrainClassDetail.class);
			if (detail != null) {
				// The new detail replaces the bean, so later sign-ups and the schedule button use
				// it. A reply that doesn't parse keeps the old bean.
				bean = detail;
				display();
			}
		}
	}
}
