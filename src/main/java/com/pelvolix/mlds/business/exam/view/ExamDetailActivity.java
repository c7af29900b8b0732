/*
 * Detail screen for a formal exam, with start and view-result actions. initView takes the bean
 * from "serializeEntity", or builds one from the "exam_id" and "type" extras, and creates an
 * ExamPagerController for getExamType. initEvent fills the name and info line, wires both buttons
 * and shows the status. showStatus maps exam_status to a label and shows the result button only
 * for not passed or passed. When a child screen returns with the refresh flag, the new status is
 * stored and shown.
 */
package com.pelvolix.mlds.business.exam.view;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.pelvolix.mlds.business.exam.bean.ExamDetailBean;
import com.pelvolix.mlds.common.base.activity.SimpleActivity;
import com.pelvolix.mlds.common.base.model.exam.ExamPagerController;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.qdg.mlds.business.main.R;

import java.io.Serializable;

/**
 * 正式考试详情：开始考试、查看结果
 */
public class ExamDetailActivity extends SimpleActivity {
	private ExamDetailBean detailBean;
	private ExamPagerController controller;
	private TextView statusTxt;
	private View resultBtn;

	@Override
	public int getLayout() {
		return R.layout.exam_activity_detail;
	}

	@Override
	protected void initView() {
		statusTxt = (TextView) findViewById(R.id.statusTxt);
		resultBtn = findViewById(R.id.resultBtn);
		Serializable entity = getIntent().getSerializableExtra("serializeEntity");
		detailBean = entity instanceof ExamDetailBean ? (ExamDetailBean) entity
				: new ExamDetailBean(getIntent().getStringExtra("exam_id"), getIntent().getStringExtra("type"));
		controller = new ExamPagerController(this, getExamType());
	}

	@Override
	protected void initEvent() {
		setTitle(detailBean.getName());
		((TextView) findViewById(R.id.nameTxt)).setText(detailBean.getName());
		// The info line is filled only when total_score is present, which a bean built from ids
		// lacks.
		if (detailBean.getTotal_score() != null) {
			((TextView) findViewById(R.id.infoTxt)).setText(getString(R.string.exam_detail_info, detailBean.getTest_time(),
					detailBean.getTotal_score(), detailBean.getPass_score(), controller.changeTimeFormat(detailBean.getEnd_time())));
		}
		findViewById(R.id.startBtn).setOnClickListener(this);
		resultBtn.setOnClickListener(this);
		showStatus();
	}

	private void showStatus() {
		// A null or non-numeric status falls back to 3, not taken.
		int status = 3;
		try {
			status = Integer.parseInt(detailBean.getExam_status());
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The status is taken modulo 4 to index the four labels, e.g. 5 maps to label 1.
		statusTxt.setText(ResourceUtils.getStringArray(R.array.exam_detail_status)[status % 4]);
		// The result button shows only for 0 (not passed) and 1 (passed); 2 (marking) and 3 (not
		// taken) hide it.
		resultBtn.setVisibility(status < 2 ? View.VISIBLE : View.GONE);
	}

	/** 考试类型，子类改写 */
	protected String getExamType() {
		return ExamPagerController.EXAM_EXAM;
	}

	/** 查看结果的请求类型，子类改写 */
	protected int getResultTag() {
		return ExamPagerController.EXAM_EXAM_TAG;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.startBtn) {
			// Start asks the controller for the exam's info by id.
			controller.requesExamInfo(detailBean.getMy_id(), "0");
		} else if (v.getId() == R.id.resultBtn) {
			// Subclasses change which result request is made through getResultTag.
			controller.requestViewExamResult(detailBean.getMy_id(), getResultTag(), false);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a returned intent with isRefreshData set to true updates the status; a cancelled or
		// empty result leaves it unchanged.
		if (resultCode == RESULT_OK && data != null && data.getBooleanExtra(ExamPagerController.isRefreshData, false)) {
			detailBean.setExam_status(data.getStringExtra(ExamPagerController.examStatus));
			showStatus();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	public ExamDetailBean getDetailBean() {
		return detailBean;
	}

	@Override
	public ExamPagerController getController() {
		return controller;
	}
}
