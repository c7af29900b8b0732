/*
 * Enrol button on the course detail screen. showView maps the apply status to its visibility and
 * text, and the cover's play image is shown only while the button is hidden. A click while the
 * status is no-permission or applying only toasts the current text. Otherwise, if the network is
 * up, the click posts course/apply with the session params and course id. studyHandler drives the
 * activity's load dialog and, when the response status is "1", marks both the detail bean and the
 * static category bean as applied and runs showView again.
 */
package com.pelvolix.mlds.business.course.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.View;

import com.pelvolix.mlds.common.base.bean.BaseJson;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.http.BaseRequestParams;
import com.pelvolix.mlds.component.http.RequestTask;
import com.qdg.mlds.business.main.R;

import java.util.Map;

/**
 * 课程报名按钮：已报名时隐藏，无权限、审核中时只显示提示
 */
public class DetailStudyView extends AppCompatTextView implements View.OnClickListener {
	private CourseDetailActivity activity;

	public DetailStudyView(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (context instanceof CourseDetailActivity) {
			activity = (CourseDetailActivity) context;
			setOnClickListener(this);
			setVisibility(View.GONE);
		}
	}

	public void showView(int applyStatus) {
		setVisibility(applyStatus == CourseDetailActivity.STUDY_STATUS_APPLYED ? View.GONE : View.VISIBLE);
		// The play image is the inverse of this button: applied hides the button and shows the
		// image, and any other status shows the button and hides the image.
		activity.getVedioView().getPlayViewImg().setVisibility(getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
		// Any status other than no-permission or applying gets the not-applied text, including
		// applied, where the button is hidden anyway.
		if (applyStatus == CourseDetailActivity.STUDY_STATUS_NOAUTHOR) {
			setText(activity.preStr(R.string.course_detail_study_noauthor_hint));
		} else if (applyStatus == CourseDetailActivity.STUDY_STATUS_APPLYING) {
			setText(activity.preStr(R.string.course_detail_bottom_study_status_applying));
		} else {
			setText(activity.preStr(R.string.course_detail_bottom_study_status_noapply));
		}
	}

	/**
	 * Handler bound to the looper of the thread that builds this view; it receives the RequestTask
	 * stage codes for the apply request.
	 */
	private Handler studyHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case RequestTask.START:
				activity.loadDialog.loadDialogShow();
				break;
			case RequestTask.SUCCESS:
				activity.loadDialog.loadDialogDismiss();
				// Success is judged by the "status" key of the JSON text being the string "1"; any
				// other value, or a missing key, shows the apply-failed text.
				if ("1".equals(JsonUtils.getKeyResult((String) msg.obj, "status"))) {
					activity.getDetailBean().setApply_status(CourseDetailActivity.STUDY_STATUS_APPLYED);
					// The static category bean is updated as well as this screen's detail bean, so
					// both hold the applied status.
					CourseDetailActivity.categoryBean.setApply_status(CourseDetailActivity.STUDY_STATUS_APPLYED);
					showView(CourseDetailActivity.STUDY_STATUS_APPLYED);
					ToastUtils.show(activity, ResourceUtils.getString(R.string.course_detail_head_study_success));
				} else {
					ToastUtils.show(activity, activity.preStr(R.string.course_detail_bottom_study_status_applyfail));
				}
				break;
			case RequestTask.FAILURE:
				activity.loadDialog.loadDialogDismiss();
				ToastUtils.show(activity, ResourceUtils.getString(R.string.course_detail_head_study_fail));
				break;
			case RequestTask.SERVICE_ERROR:
				activity.loadDialog.loadDialogDismiss();
				// For SERVICE_ERROR the message object is a BaseJson rather than a String, and its
				// message is shown as is.
				ToastUtils.show(activity, ((BaseJson) msg.obj).getMsg());
				break;
			}
			// Every message is reported handled, including stage codes with no case here.
			return true;
		}
	});

	@Override
	public void onClick(View v) {
		int status = activity.getDetailBean().getApply_status();
		if (status == CourseDetailActivity.STUDY_STATUS_NOAUTHOR || status == CourseDetailActivity.STUDY_STATUS_APPLYING) {
			// showView has already put the no-permission or applying hint into the button text, so
			// the toast repeats it.
			ToastUtils.show(activity, getText().toString());
		} else if (PhoneUtils.isNetworkOk(activity)) {
			Map<String, Object> map = BaseRequestParams.sidParams();
			map.put("course_id", activity.getCourseId());
			RequestTask.task(RequestTask.getUrl("course/apply"), map, studyHandler);
		} else {
			ToastUtils.show(activity, ResourceUtils.getString(R.string.common_network_wrong));
		}
	}
}
