/*
 * Drives the exam page's top bar: it shows the exam name, toggles the answer card, and submits the
 * exam. In exam mode it runs a once-per-second countdown; otherwise it shows the total score.
 * showView must run first, because it stores the ExamView and the ExamPagerActivity context that
 * the click and timer code use. The countdown posts timeTask on a Handler; stopExamTime and
 * continueExamTime guard it through the timing flag, and reaching zero submits on its own.
 * submitDialog pauses the countdown while the confirm popup is open and resumes it on dismiss
 * unless submission was chosen.
 */
package com.pelvolix.mlds.common.base.model.exam;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvolix.mlds.common.base.model.exam.bean.CarchMyAnswerBean;
import com.pelvolix.mlds.common.base.model.exam.bean.ExamCarchData;
import com.pelvolix.mlds.common.base.model.exam.bean.ExamMainInfoBean;
import com.pelvolix.mlds.common.myview.popupwindow.CenterPopupWindow;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.qdg.mlds.business.main.R;

/**
 * 答题页顶部栏：返回、倒计时(剩余秒数)、答题卡、交卷
 */
public class ExamTopView extends LinearLayout implements View.OnClickListener {
	private ExamPagerActivity activity;
	private ExamView examView;
	private TextView titleTxt;
	private TextView timeBtn;
	private TextView submitBtn;
	private View answerBtn;
	private int time;// 剩余秒数
	private boolean timing;
	private boolean openSubmitCardDialog;
	private boolean sendSubmit;
	/**
	 * Bound to the thread that builds the view, so timeTask runs there and may update timeBtn
	 * directly.
	 */
	private Handler handler = new Handler();
	private Runnable timeTask = new Runnable() {
		@Override
		public void run() {
			time--;
			timeBtn.setText(String.valueOf(time));
			// The task posts itself again only while time stays positive; at zero it clears timing
			// and submits.
			if (time > 0) {
				handler.postDelayed(this, 1000);
			} else {// 时间到自动交卷
				timing = false;
				submitExam();
			}
		}
	};

	public ExamTopView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		titleTxt = (TextView) findViewById(R.id.titleTxt);
		timeBtn = (TextView) findViewById(R.id.timeBtn);
		submitBtn = (TextView) findViewById(R.id.submitBtn);
		answerBtn = findViewById(R.id.answerBtn);
		findViewById(R.id.backBtn).setOnClickListener(this);
		answerBtn.setOnClickListener(this);
		submitBtn.setOnClickListener(this);
	}

	public void showView(ExamView examView) {
		this.examView = examView;
		activity = (ExamPagerActivity) getContext();
		// Cancels any countdown left from an earlier showView, so two timeTask chains never run
		// together.
		stopExamTime();
		ExamMainInfoBean infoBean = activity.getMainInfoBean();
		titleTxt.setText(infoBean.getExam_name());
		boolean isExam = ExamPagerActivity.isShowRightAnswer.equals("show_exam");
		submitBtn.setVisibility(isExam ? View.VISIBLE : View.GONE);
		timeBtn.setText("");
		if (!isExam) {
			if (ExamCarchData.dtoBean != null) {
				timeBtn.setText(ResourceUtils.getString(R.string.exam_pager_total_score).replace("%s", ExamCarchData.dtoBean.getScore()));
			}
		} else if (activity.isShowTime()) {
			// Positive server seconds win; otherwise minutes become seconds, e.g. surplusTime 0
			// and exam_time 90 give 5400.
			time = infoBean.getSurplusTime() > 0 ? infoBean.getSurplusTime() : infoBean.getExam_time() * 60;
			CarchMyAnswerBean carchBean = activity.getCarchMyAnswerBean();
			if (carchBean != null) {
				// A locally cached remaining time overrides both; if it is null or not a number,
				// the parse throws and the earlier value is kept.
				try {
					time = Integer.parseInt(carchBean.getCanUsedTime());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			timeBtn.setText(String.valueOf(time));
			continueExamTime();
		}
	}

	public void stopExamTime() {
		timing = false;
		handler.removeCallbacks(timeTask);
	}

	public void continueExamTime() {
		// Starts only if the countdown is not already running, time remains, the activity shows
		// time, the exam is not yet submitted and the page is in exam mode, so repeat calls are
		// harmless.
		if (!timing && time > 0 && activity.isShowTime() && !activity.isHasSubMit()
				&& ExamPagerActivity.isShowRightAnswer.equals("show_exam")) {
			timing = true;
			handler.postDelayed(timeTask, 1000);
		}
	}

	public void setOpenSubmitCardDialog(boolean openSubmitCardDialog) {
		this.openSubmitCardDialog = openSubmitCardDialog;
	}

	public TextView getTimeBtn() {
		return timeBtn;
	}

	public View getAnswerBtn() {
		return answerBtn;
	}

	/** 交卷失败：继续计时，可以重新交卷 */
	public void showFailSubMitExam() {
		continueExamTime();
	}

	private void submitExam() {
		// Stopping first keeps the timer from firing another submit; showFailSubMitExam restarts
		// it if the request fails.
		stopExamTime();
		ExamController controller = activity.getController();
		controller.getPagerController().requestSubmitExam(activity.getMainInfoBean().getExam_id(),
				activity.getMainInfoBean().getPaper_id(), controller.getMyAnswer());
	}

	/** 交卷确认，有未答的题目时提示 */
	private void submitDialog() {
		// The flag blocks a second dialog while one is open; it can also be set from outside
		// through setOpenSubmitCardDialog.
		if (openSubmitCardDialog) {
			return;
		}
		// Reset so that closing the popup without confirming resumes the countdown.
		sendSubmit = false;
		final CenterPopupWindow popupWindow = new CenterPopupWindow(activity, true);
		popupWindow.showPopup(popupWindow.getContentView());
		popupWindow.getTitle().setText(ResourceUtils.getString(R.string.common_center_popup_title_txt));
		popupWindow.getContent().setText(ResourceUtils.getString(activity.getController().getNoAnswer()
				? R.string.exam_pager_exam_submit_noanswer_hint : R.string.exam_pager_exam_submit_hint));
		popupWindow.getLeftBtn().setText(ResourceUtils.getString(R.string.cancel));
		popupWindow.getRightBtn().setText(ResourceUtils.getString(R.string.exam_pager_exam_submit_timeover_sure));
		popupWindow.getLeftBtn().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
		popupWindow.getRightBtn().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendSubmit = true;
				popupWindow.dismiss();
				submitExam();
			}
		});
		// The countdown pauses while the dialog is shown, and the flag marks the dialog as open.
		stopExamTime();
		openSubmitCardDialog = true;
		popupWindow.setDismissControll(new CenterPopupWindow.DismissControll() {
			@Override
			public void controllHandler() {
				openSubmitCardDialog = false;
				// The confirm button sets sendSubmit before dismissing, so leaving the dialog that
				// way keeps the countdown stopped.
				if (!sendSubmit) {
					continueExamTime();
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backBtn:
			activity.back(true);
			break;
		case R.id.answerBtn:
			// Toggles the card based on the flag that ExamView keeps; ExamView.showView resets
			// that flag to false.
			if (examView.isOpenExamAnswerView()) {
				examView.getExamAnswerView().hideExamAnswerView();
			} else {
				examView.getExamAnswerView().showExamAnswerView();
			}
			break;
		case R.id.submitBtn:
			submitDialog();
			break;
		default:
			break;
		}
	}
}
