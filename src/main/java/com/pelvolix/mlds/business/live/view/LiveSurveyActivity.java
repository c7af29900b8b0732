/*
 * Shows a live-session survey and either displays its published results or lets the user answer
 * and submit it. The survey and the player arrive through the static bean and mPlayer. These must
 * be set before the activity starts, since initEvent and submitSurvey read them directly. Both the
 * back button and the hardware back key go through pressBack. For a forced, unpublished survey,
 * pressBack asks for confirmation in a popup whose buttons also land in onClick. Each path that
 * finishes the activity here sets RESULT_OK.
 */
package com.pelvolix.mlds.business.live.view;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gensee.player.Player;
import com.gensee.vote.VotePlayerGroup;
import com.gensee.vote.VotePlayerQuestion;
import com.pelvolix.mlds.business.live.adapter.LiveSurveyAnswerAdapter;
import com.pelvolix.mlds.business.live.adapter.LiveSurveyAskAdapter;
import com.pelvolix.mlds.common.base.activity.SimpleActivity;
import com.pelvolix.mlds.common.myview.popupwindow.CenterPopupWindow;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.InputMethodManagerUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.qdg.mlds.business.main.R;

import java.util.List;

public class LiveSurveyActivity extends SimpleActivity {
	public static VotePlayerGroup bean;
	public static Player mPlayer;
	private TextView titleView;
	private LinearLayout surveryLayout;
	private View backBtn;
	private TextView submitSurvey;
	private CenterPopupWindow popupWindow;
	private List<VotePlayerQuestion> questions;

	@Override
	protected void initView() {
		backBtn = findViewById(R.id.back);
		titleView = (TextView) findViewById(android.support.design.R.id.action_bar_title);
		submitSurvey = (TextView) findViewById(R.id.btn_sgin);
		surveryLayout = (LinearLayout) findViewById(R.id.surveryLayout);
		// 隐藏发送按钮
		findViewById(R.id.send_btn).setVisibility(View.GONE);
	}

	@Override
	protected void initEvent() {
		// Published results get the read-only answer view, with the submit button hidden.
		// Otherwise the ask view is shown and the submit button is wired to onClick.
		questions = bean.getM_questions();// 题集
		// 当发布了结果才显示统计界面
		if (bean.isM_bPublishResult()) {// 是否公布结果
			LiveSurveyAnswerAdapter adapter = new LiveSurveyAnswerAdapter(
					mContext, questions);
			surveryLayout.addView(adapter, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			submitSurvey.setVisibility(View.INVISIBLE);
		} else {
			LiveSurveyAskAdapter adapter = new LiveSurveyAskAdapter(mContext,
					questions);
			surveryLayout.addView(adapter, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			submitSurvey.setVisibility(View.VISIBLE);
			submitSurvey.setText(ResourceUtils
					.getString(R.string.live_detail_survey_submit_btn));
			submitSurvey.setOnClickListener(this);
		}

		backBtn.setOnClickListener(this);

		titleView.setText(bean.getM_strText());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			pressBack();
			break;
		// leftBtn and rightBtn are the popup buttons set up in pressBack. Left only closes the
		// popup and keeps the user on the survey; right closes it and submits.
		case R.id.btn_sgin:
			submitSurvey();
			break;
		case R.id.leftBtn:
			try {
				if (popupWindow != null) {
					popupWindow.dismiss();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.rightBtn:
			popupWindow.dismiss();
			submitSurvey();
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back runs pressBack instead of the default back.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			pressBack();
			// Returning true consumes the key, so the default back handling does not also run.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void pressBack() {
		InputMethodManagerUtils.hideSoftInput(mContext, surveryLayout);
		// A forced survey without published results is not left silently, so the popup asks first.
		// Any other case finishes at once.
		if (!bean.isM_bPublishResult() && bean.isM_bForce()) {
			popupWindow = new CenterPopupWindow(LiveSurveyActivity.this, true);
			popupWindow.getContent().setText(
					preStr(R.string.live_detail_survey_force_hint));
			popupWindow.getLeftBtn().setText(
					preStr(R.string.exam_pager_exam_submit_timeover_abandon));
			popupWindow.getRightBtn().setText(
					preStr(R.string.exam_pager_exam_submit_timeover_sure));
			popupWindow.getLeftBtn().setOnClickListener(this);
			popupWindow.getRightBtn().setOnClickListener(this);
			popupWindow.showPopup(popupWindow.getContentView());
		} else {
			setResult(RESULT_OK);
			ActivityUtils.finishActivity(this);
		}

	}

	private void submitSurvey() {
		// Submits the whole bean through the player, then finishes with RESULT_OK like the plain
		// back path.
		mPlayer.voteSubmit(bean);
		setResult(RESULT_OK);
		ActivityUtils.finishActivity(this);
	}

	@Override
	public int getLayout() {
		return R.layout.live_activity_submit_survey;
	}

	@Override
	public SimpleControllerImpl getController() {
		return null;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
