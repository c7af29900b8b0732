/*
 * Shows a learning path whose PathDetailBean arrives in the "pathDetailBean" extra, and wires up
 * the player, the study header, the course and discussion tab pagers, the input box and the exam
 * button. initView reads the bean before initEvent and before any controller needs it, because the
 * gates check its apply_status and the requests use its path_id. The cover play button studies the
 * first loaded course. The exam button is gated on exam_id and on applying. The discussion pager
 * is shown or hidden through displayDisView. As the DisCallBack, the activity also supplies the
 * discussion list URL and the path_id parameter.
 */
package com.pelvolix.mlds.business.path.view;

import android.view.View;
import android.widget.TextView;

import com.pelvolix.mlds.business.path.bean.PathDetailBean;
import com.pelvolix.mlds.business.path.controller.PathDetailController;
import com.pelvolix.mlds.common.base.activity.SimpleActivity;
import com.pelvolix.mlds.common.base.model.dislayout.DisView;
import com.pelvolix.mlds.common.base.model.exam.ExamPagerController;
import com.pelvolix.mlds.common.base.model.media.vitamio.VitamioPlayerLayout;
import com.pelvolix.mlds.common.myview.layout.TitleView;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.http.RequestTask;
import com.qdg.mlds.business.main.R;

import java.util.Map;

/**
 * 学习路径详情，extra "pathDetailBean" 为 PathDetailBean：报名、课程目录、讨论、评分、放弃、路径考试
 */
public class PathDetailActivity extends SimpleActivity implements DisView.DisCallBack {
	private PathDetailBean detailBean;
	/**
	 * Created when the field is initialised; the controllers only store this activity, so the bean
	 * does not need to be loaded yet.
	 */
	private PathDetailController controller = new PathDetailController(this);
	private VitamioPlayerLayout vedioView;
	private DetailStudyView studyView;
	private DetailTabViewPager tabViewPager;
	private DetailTabViewPagerTwo tabViewPagerTwo;
	private DetailInputContentView inputContentView;
	private View examView;

	@Override
	public int getLayout() {
		return R.layout.path_activity_detail;
	}

	@Override
	protected void initView() {
		// Read first because the title below and every later gate depend on it.
		detailBean = (PathDetailBean) getIntent().getSerializableExtra("pathDetailBean");
		vedioView = (VitamioPlayerLayout) findViewById(R.id.vedioView);
		studyView = (DetailStudyView) findViewById(R.id.studyView);
		tabViewPager = (DetailTabViewPager) findViewById(R.id.tabViewPager);
		tabViewPagerTwo = (DetailTabViewPagerTwo) findViewById(R.id.tabViewPagerTwo);
		inputContentView = (DetailInputContentView) findViewById(R.id.inputContentView);
		examView = findViewById(R.id.examView);
		((TextView) tabViewPagerTwo.findViewById(R.id.path_detail_tab)).setText(R.string.path_detail_tab_dis);
		((TitleView) findViewById(R.id.title_bar_layout)).setTitleAndBackEvent(detailBean.getName());
	}

	@Override
	protected void initEvent() {
		// Clears the global playing flag each time the screen opens.
		VitamioPlayerLayout.isPlayVedioNow = false;
		vedioView.getPlayViewImg().setOnClickListener(this);
		examView.setOnClickListener(this);
		studyView.showView(detailBean.getApply_status());
		tabViewPager.showView();
	}

	@Override
	public void onClick(View v) {
		// The exam checks run in order: no exam id, then not applied, then request the exam info.
		if (v == examView) {
			if (StringUtils.isEmpty(detailBean.getExam_id())) {
				ToastUtils.show(this, preStr(R.string.path_detail_no_exam));
			} else if ("0".equals(detailBean.getApply_status())) {
				ToastUtils.show(this, preStr(R.string.path_detail_head_study_nostart).replace("%s", preStr(R.string.path_detail_exam_do)));
			} else {
				new ExamPagerController(this, ExamPagerController.PATH_EXAM).requesExamInfo(detailBean.getExam_id(), "0");
			}
		} else {
			// 封面上的播放：学习第一门课程
			DetailDirView dirView = tabViewPager.getDetailDirView();
			// Does nothing until the course list has loaded at least one course.
			if (dirView != null && dirView.getFirstCourseId() != null) {
				controller.getTabPagerController().studyCourse(dirView.getFirstCourseId());
			}
		}
	}

	/**
	 * 显示（每次显示时刷新）或关闭讨论
	 */
	public void displayDisView(boolean display) {
		if (display) {
			// The first display builds the tab; later displays refresh tab 0, so the discussion
			// reloads each time it opens.
			if (tabViewPagerTwo.getTabView(0) == null) {
				tabViewPagerTwo.showView();
			} else {
				tabViewPagerTwo.updateTabView(0);
			}
			tabViewPagerTwo.setVisibility(View.VISIBLE);
		} else {
			tabViewPagerTwo.setVisibility(View.GONE);
		}
	}

	@Override
	public String disRequestUrl() {
		return RequestTask.getUrl("path/comment/list");
	}

	@Override
	public Map<String, Object> disRequestParams(Map<String, Object> params) {
		// Adds path_id to the params map given by the discussion list and returns that same map.
		params.put("path_id", detailBean.getPath_id());
		return params;
	}

	public PathDetailBean getDetailBean() {
		return detailBean;
	}

	@Override
	public PathDetailController getController() {
		return controller;
	}

	public PathDetailController getPathDetailController() {
		return controller;
	}

	public VitamioPlayerLayout getVedioView() {
		return vedioView;
	}

	public DetailTabViewPager getTabViewPager() {
		return tabViewPager;
	}

	public DetailTabViewPagerTwo getTabViewPagerTwo() {
		return tabViewPagerTwo;
	}

	public DetailInputContentView getInputContentView() {
		return inputContentView;
	}

	public View getExamView() {
		return examView;
	}

	@Override
	protected void onDestroy() {
		// Releases the player before the activity itself is torn down.
		vedioView.onDestroy();
		super.onDestroy();
	}
}
