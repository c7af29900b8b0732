/*
 * A text button shown only when the current course has a supported exam. The static hasCourseExam
 * flag gates every setVisibility call, so other code cannot reveal the button without it. A click
 * checks that the user has applied and then asks ExamPagerController for the exam info. animView
 * is called once that request succeeds and opens the exam page for a result; backAnim plays when
 * the user returns.
 */
package com.pelvolix.mlds.business.course.view;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.pelvolix.mlds.common.base.model.exam.ExamPagerActivity;
import com.pelvolix.mlds.common.base.model.exam.ExamPagerController;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.qdg.mlds.business.main.R;

/**
 * 课程考试按钮：课程有考试时显示，点击请求考试信息后进入考试
 */
public class DetailExamView extends AppCompatTextView implements View.OnClickListener {
	/** 当前课程是否有考试 */
	public static boolean hasCourseExam;
	private CourseDetailActivity activity;

	public DetailExamView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Only wired up inside CourseDetailActivity; elsewhere activity stays null and no click
		// listener is set.
		if (context instanceof CourseDetailActivity) {
			activity = (CourseDetailActivity) context;
			setOnClickListener(this);
			// Starts hidden, and the call goes through the override below.
			setVisibility(View.GONE);
		}
	}

	public void showView() {
		// An exam counts only when its id is non-empty and its status is not the unsupported one.
		hasCourseExam = !StringUtils.isEmpty(activity.getDetailBean().getExam_id())
				&& !CourseDetailActivity.EXAM_STATUS_NOSUPPORT.equals(activity.getDetailBean().getExam_status());
		setVisibility(hasCourseExam ? View.VISIBLE : View.GONE);
	}

	@Override
	public void setVisibility(int visibility) {
		// While hasCourseExam is false every request becomes GONE.
		super.setVisibility(hasCourseExam ? visibility : View.GONE);
	}

	@Override
	public void onClick(View v) {
		// Users who have not applied get a prompt instead of the exam.
		if (activity.getDetailBean().getApply_status() != CourseDetailActivity.STUDY_STATUS_APPLYED) {
			ToastUtils.show(activity, activity.preStr(R.string.course_detail_tab_dir_click_study2));
		} else {
			new ExamPagerController(activity, ExamPagerController.COURSE_EXAM)
					.requesExamInfo(activity.getDetailBean().getExam_id(), "0");
		}
	}

	/** 考试信息请求成功：进入考试页 */
	public void animView(boolean start) {
		// The exit animation always plays; the exam page opens only when start is true.
		startAnimation(AnimationUtils.loadAnimation(activity, R.anim.pop_exit_anim));
		if (start) {
			Intent intent = new Intent(activity, ExamPagerActivity.class);
			intent.putExtra("show_style", "show_exam");
			intent.putExtra("exam_type", ExamPagerController.COURSE_EXAM);
			intent.putExtra("show_time", true);
			// The result comes back to the detail activity under EXAM_TAG.
			ActivityUtils.startActivityForResult(activity, intent, CourseDetailActivity.EXAM_TAG);
		}
	}

	/** 从考试页返回 */
	public void backAnim() {
		// Reverses the exit animation when the exam page closes.
		startAnimation(AnimationUtils.loadAnimation(activity, R.anim.pop_enter_anim));
	}
}
