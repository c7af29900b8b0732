/*
 * Shows one course's details: title, video, tab pages, discussion panel, bottom tabs, study and
 * exam views. It reads the course from the static categoryBean, so a caller must set that before
 * launch; when it is null, initEvent builds nothing. Child screens report back through
 * onActivityResult, which refreshes the directory, discussion or note tab, or stores a new exam
 * status in detailBean. Lifecycle and rotation events are passed on to the video view, and
 * landscape hides the title, tabs, bottom bar, input and exam views.
 */
package com.pelvolix.mlds.business.course.view;

import android.content.Intent;
import android.content.res.Configuration;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.pelvolix.mlds.business.course.bean.CourseDetailBean;
import com.pelvolix.mlds.business.course.bean.ScormCategoryBean;
import com.pelvolix.mlds.business.course.controller.CourseDetailController;
import com.pelvolix.mlds.business.offline.bean.OfflineCourseChapterBean;
import com.pelvolix.mlds.common.base.activity.SimpleActivity;
import com.pelvolix.mlds.common.base.model.exam.ExamPagerController;
import com.pelvolix.mlds.common.base.model.media.vitamio.VitamioPlayerLayout;
import com.pelvolix.mlds.common.utils.FileUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.qdg.mlds.business.main.R;

import java.util.List;

public class CourseDetailActivity extends SimpleActivity {
	/**
	 * Exam status values are the strings "0" to "4"; the exam result branch of onActivityResult
	 * stores whatever status string comes back.
	 */
	public static final String EXAM_STATUS_PASS = "1";// 课程考试：1通过
	public static final String EXAM_STATUS_NOPASS = "0";// 课程考试：0未通过

	public static final String EXAM_STATUS_GRADE = "2";// 课程考试：2阅卷中
	public static final String EXAM_STATUS_WAIT = "3";// 课程考试：3待考
	public static final String EXAM_STATUS_NOSUPPORT = "4";// 课程考试：4无须考试

	/**
	 * Study permission codes are ints. CoursePlayItemView lets a section play only at
	 * STUDY_STATUS_APPLYED and shows a no-permission hint at STUDY_STATUS_NOAUTHOR.
	 */
	public static final int STUDY_STATUS_NOAUTHOR = 0;// 无权限
	public static final int STUDY_STATUS_NOAPPLY = 1;// 需申请未申请
	public static final int STUDY_STATUS_APPLYING = 2;// 需申请已申请待审核
	public static final int STUDY_STATUS_REAPPLY = 3;// 重新申请
	public static final int STUDY_STATUS_APPLYED = 4;// 审核通过
	public static final int STUDY_STATUS_APPLYFAIL = 5;// 审核未通过
	public static final int DIR_TAG = 1000;// 目录界面请求码
	public static final int EXAM_TAG = 1001;// 考试标示

	/**
	 * Static state shared with other course views; CoursePlayItemView reads categoryBean directly.
	 * Being static, these values outlive this activity unless something resets them.
	 */
	public static ScormCategoryBean categoryBean;
	public static boolean isShare = false;
	// 课程下载章节
	public static List<OfflineCourseChapterBean> downloadParentBeans;
	public static int type = 0;
	public static int studyCompleted;//学完

	

	private DetailTitleView titleView;
	private DetailVedioView vedioView;
	private DetailTabViewPager tabViewPager;
	private DetailDisTwoView disView;
	private DetailTabBottomView tabBottomView;
	private DetailStudyView studyView;
	private DetailInputContentView inputContentView;
	private DetailExamView examView;
	/**
	 * 课程详情实体类
	 */
	private CourseDetailBean detailBean;
	/**
	 * 控制器
	 */
	private CourseDetailController controller = new CourseDetailController(
			this);

	@Override
	public int getLayout() {
		return R.layout.course_activity_detail;
	}

	@Override
	protected void initView() {
		titleView = (DetailTitleView) findViewById(R.id.titleView);
		vedioView = (DetailVedioView) findViewById(R.id.vedioView);
		tabViewPager = (DetailTabViewPager) findViewById(R.id.tabViewPager);
		disView = (DetailDisTwoView) findViewById(R.id.disView);
		tabBottomView = (DetailTabBottomView) findViewById(R.id.tabBottomView);
		studyView = (DetailStudyView) findViewById(R.id.studyView);
		inputContentView = (DetailInputContentView) findViewById(R.id.inputContentView);
		examView = (DetailExamView) findViewById(R.id.examView);
	}

	@Override
	protected void initEvent() {
		if (categoryBean != null) {
			// The playback flag is cleared first, so CoursePlayItemView does not treat a section
			// of this course as already playing.
			VitamioPlayerLayout.isPlayVedioNow = false;
			// 初始化离线下载章节
			downloadParentBeans = null;
			// detailBean is created only on this branch. getCourseId and the exam result handling
			// read it, so they need categoryBean to have been set.
			detailBean = new CourseDetailBean();
			controller.initDetailBean();
			controller.initStudyStatus();
			controller.initCourseExamStatus();
			// 显示页面
			titleView.showView();
			tabViewPager.showView();
			// Starts with the discussion panel hidden; displayDisView(true) fills it, shows it and
			// plays the enter animation.
			displayDisView(false);
			vedioView.setDefaultImg();
		}
	}

	protected void displayDisView(boolean dispaly) {
		if (dispaly) {
			disView.showView();
			disView.setVisibility(View.VISIBLE);
			disView.setAnimation(AnimationUtils.loadAnimation(this,
					R.anim.pop_enter_anim));
		} else {
			disView.setVisibility(View.GONE);
			disView.setAnimation(AnimationUtils.loadAnimation(this,
					R.anim.pop_exit_anim));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			if (requestCode == DIR_TAG) {//目录界面是否刷新
				// Tabs are picked by the view's class name, as the discussion and note branches
				// below also do.
				tabViewPager.updateTabView("com.pelvolix.mlds.business.course.view.DetailDirView");
			} else if (requestCode == DetailTabBottomView.DIS_TAG) {
				if (data != null) {
					if (data.getBooleanExtra("hasNewCommend", false)) {
						disView.updateTabView("com.pelvolix.mlds.business.course.view.DetailDisView");
					}
				}
			}else if (requestCode == DetailTabBottomView.NOTE_TAG) {
				if (data != null) {
					if (data.getBooleanExtra("hasNewNote", false)) {//笔记要不要刷新
						disView.updateTabView("com.pelvolix.mlds.business.course.view.DetailNoteView");
					}
				}
			} else if (requestCode == EXAM_TAG || requestCode == 2) {
				examView.backAnim();
				if (data != null) {
					// The background and status change only when the exam screen reports refreshed
					// data; a missing status string leaves the old status in place.
					if (data.getBooleanExtra(ExamPagerController.isRefreshData,
							false)) {
						examView.setBackgroundDrawable(ResourceUtils
								.getDrawable(R.drawable.course_btn_result));
						String examStatus = data
								.getStringExtra(ExamPagerController.examStatus);
						if (examStatus != null) {
							detailBean.setExam_status(examStatus);
						}
					}
				}
			} else if(requestCode == 2457){
				if (PhoneUtils.isNetworkOk(mContext)) {
					disView.updateTabView("com.pelvolix.mlds.business.course.view.DetailDisView");
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	public CourseDetailBean getDetailBean() {
		return detailBean;
	}

	@Override
	public CourseDetailController getController() {
		return controller;
	}

	public DetailVedioView getVedioView() {
		return vedioView;
	}

	public DetailTabViewPager getTabViewPager() {
		return tabViewPager;
	}

	public DetailDisTwoView getDisView() {
		return disView;
	}

	public DetailTabBottomView getTabBottomView() {
		return tabBottomView;
	}

	public DetailStudyView getStudyView() {
		return studyView;
	}

	public DetailInputContentView getInputContentView() {
		return inputContentView;
	}

	public DetailExamView getExamView() {
		return examView;
	}

	@Override
	protected void onPause() {
		vedioView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		vedioView.onResume();
		super.onResume();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// 监听方向
		if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			changeViewVisible(View.VISIBLE);
		} else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			changeViewVisible(View.GONE);
		}
		// 回调
		vedioView.onConfigurationChanged(newConfig.orientation);
		super.onConfigurationChanged(newConfig);
	}

	private void changeViewVisible(int visible) {
		titleView.setVisibility(visible);
		tabViewPager.setVisibility(visible);
		tabBottomView.setVisibility(visible);
		inputContentView.setVisibility(visible);
		examView.setVisibility(visible);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 退出
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			titleView.pressBack();
		}
		// super.onKeyDown is never called and false is returned for every key; the back key is
		// handled by the title view.
		return false;
	}

	@Override
	public void continuRequest() {
		super.continuRequest();
		// Resumes study through the tab pager controller after the base request continues.
		controller.getTabPagerController().continuStudyCourse();
	}

	@Override
	protected void onDestroy() {
		vedioView.onDestroy();
		// Reset here because static values outlive the activity and would otherwise carry into the
		// next course screen.
		DetailExamView.hasCourseExam = false;
		FileUtils.deleteCourseDocDownload();
		super.onDestroy();
	}

	public String getCourseId() {
		return detailBean.getCourse_id();
	}

}
