/*
 * Detail page for a community the user has not entered. initView reads the CommunityBean that
 * initEvent then renders, and initEvent decides from the identity extra whether the join button is
 * live. A tap sends the join request through requestHandler, which reports back to onSuccess.
 * onSuccess shows the server message and locks the button so the request is not repeated.
 */
package com.pelvolix.mlds.business.community.view;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvolix.mlds.business.community.bean.CommunityBean;
import com.pelvolix.mlds.business.community.bean.JudgeIdentityBean;
import com.pelvolix.mlds.business.community.controller.UserRole;
import com.pelvolix.mlds.common.base.activity.SimpleActivity;
import com.pelvolix.mlds.common.base.controller.ImageController;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.base.request.LoadRequesHandlerCallBack;
import com.pelvolix.mlds.common.myview.layout.TitleView;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.http.CommunityRequestParams;
import com.pelvolix.mlds.component.http.RequestTask;
import com.qdg.mlds.business.main.R;

import java.util.Map;

/**
 * 社群详情（未进入讨论区时）：简介和加入申请。
 * 传入 "obj"（CommunityBean）和 "judge_identity"（JudgeIdentityBean）
 */
public class CommunityDetailActivity extends SimpleActivity implements LoadRequesHandlerCallBack {
	private CommunityBean bean;
	private Button joinBtn;
	private BaseLoadRequestHandler requestHandler;

	@Override
	public int getLayout() {
		return R.layout.community_activity_detail;
	}

	@Override
	public SimpleControllerImpl getController() {
		return null;
	}

	@Override
	protected void initView() {
		// Required extra: initEvent dereferences bean, so it must be set before initEvent runs.
		bean = (CommunityBean) getIntent().getSerializableExtra("obj");
		joinBtn = (Button) findViewById(R.id.community_join);
	}

	@Override
	protected void initEvent() {
		JudgeIdentityBean identity = (JudgeIdentityBean) getIntent().getSerializableExtra("judge_identity");
		((TitleView) findViewById(R.id.title_bar_layout)).setTitleAndBackEvent(bean.getName());
		ImageController.loadingCoverUrl((ImageView) findViewById(R.id.community_cover), bean.getCover(),
				R.drawable.default_community);
		((TextView) findViewById(R.id.community_name)).setText(bean.getName());
		((TextView) findViewById(R.id.community_desc)).setText(StringUtils.isEmptyDesc(bean.getDescription()));
		// Created before the listener is attached below, so a tap always finds a handler.
		requestHandler = new BaseLoadRequestHandler(this, this);
		// A null identity extra falls to the else branch, so the button is live only for an
		// explicit non-member code.
		if (identity != null && UserRole.isNotMember(identity.getIdentity())) {
			joinBtn.setOnClickListener(this);
		} else {
			// 成员进入详情页时社群在审核中
			joinBtn.setEnabled(false);
			joinBtn.setText(R.string.community_checking);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.community_join) {
			// The join request reuses the identity-check parameter builder with the community id.
			requestHandler.sendRequest(RequestTask.getUrl("community/join"),
					CommunityRequestParams.judgeIdentity(bean.getMy_id()));
		}
	}

	@Override
	public void onSuccess(Map<String, Object> params, String result) {
		ToastUtils.show(mContext, JsonUtils.getKeyResult(result, "msg"));
		// Disabled after success so the same join is not sent twice.
		joinBtn.setEnabled(false);
		joinBtn.setText(R.string.community_join_applied);
	}

	@Override
	protected void onDestroy() {
		requestHandler.removeHandler(false);
		super.onDestroy();
	}
}
