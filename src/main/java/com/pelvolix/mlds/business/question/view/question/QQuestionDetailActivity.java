/*
 * Question detail screen. The question itself is kept in the static detailBean, which callers set
 * before launching; QJoinspecialistActivity does this from a parsed reply. Child views are exposed
 * through getters so they and the controller can reach one another. On each resume the detail is
 * fetched again, but only when the static inTimeRefreshTAG is set and the network is available.
 * The reply replaces detailBean, and then the discussion and content views redraw from it.
 */
package com.pelvolix.mlds.business.question.view.question;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.pelvolix.mlds.business.question.bean.QQuestionDetailBean;
import com.pelvolix.mlds.business.question.controller.question.QQuestionDetailController;
import com.pelvolix.mlds.common.base.activity.SimpleActivity;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.base.request.LoadRequesHandlerCallBack;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.qdg.mlds.business.main.R;

import java.util.Map;

/**
 * 问题详情
 */
public class QQuestionDetailActivity extends SimpleActivity implements LoadRequesHandlerCallBack {

	private QQuestionDetailTitleView titleView;// 头部板块
	/**
	 * Static, so it stays set across screens; it is replaced each time a detail reply is parsed
	 * successfully.
	 */
	public static QQuestionDetailBean detailBean;// 数据实体
	private PullToRefreshScrollView pullRefreshScrollView;// 刷新控件
	private QQuestionContentView contentView;//内容板块
	private QQuestionDiscussView controllerView;

	private QQuestionDetailController controller;

	private BaseLoadRequestHandler requestHandle;

	/**
	 * Cleared when the screen is set up and after each refetch has been sent; setting it requests
	 * a reload on the next resume.
	 */
	public static boolean inTimeRefreshTAG;

	@Override
	public int getLayout() {
		return R.layout.question_activity_detail_question_layout;
	}

	@Override
	protected void initView() {
		titleView = (QQuestionDetailTitleView) findViewById(R.id.titleView);
		pullRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.pullRefreshScrollView);
		contentView = (QQuestionContentView) findViewById(R.id.contentView);
		controllerView = (QQuestionDiscussView) findViewById(R.id.controllerView);
	}

	@Override
	protected void initEvent() {
		inTimeRefreshTAG = false;
		controller = new QQuestionDetailController(this);
		requestHandle = new BaseLoadRequestHandler(this, this);
	}

	public QQuestionDetailTitleView getTitleView() {
		return titleView;
	}

	public QQuestionDiscussView getControllerView() {
		return controllerView;
	}

	public QQuestionContentView getContentView() {
		return contentView;
	}

	public PullToRefreshScrollView getPullRefreshScrollView() {
		return pullRefreshScrollView;
	}

	@Override
	public SimpleControllerImpl getController() {
		return null;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		inTimeRefresh();
	}

	public void inTimeRefresh() {
		// The flag is cleared only after the request is sent without an exception, so a failed
		// attempt is retried on the next resume.
		if (inTimeRefreshTAG && PhoneUtils.isNetworkOk(mContext)) {
			try {
				controller.requestQuestionDetail(requestHandle, detailBean.getMy_id());
				if (pullRefreshScrollView != null) {
					// Puts the refresh widget into its refreshing state while the detail request
					// is in flight.
					pullRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					pullRefreshScrollView.setRefreshing(false);
				}
				inTimeRefreshTAG = false;
			} catch (Exception exception) {
				exception.printStackTrace();
			}
		}
	}

	@Override
	public void onSuccess(Map<String, Object> params, String result) {
		try {
			// A parse error is only logged; detailBean and both views keep their earlier data.
			QQuestionDetailBean detailBean = controller.parseQuestionDetail(result);
			QQuestionDetailActivity.detailBean = detailBean;
			if (controllerView != null) {
				controllerView.refreshView();
			}
			if (contentView != null) {
				contentView.refreshView();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
