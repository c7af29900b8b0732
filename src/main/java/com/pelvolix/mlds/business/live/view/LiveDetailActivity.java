/*
 * Live session screen that joins the room as a viewer through the player SDK and sends its
 * callbacks to four tab views. initView reads the LiveBean extra and collects the views. initEvent
 * creates the Player, registers the chat, Q&A and vote listeners and joins the room, then builds
 * the tab views and shows the first tab. Chat messages go to ContentTabView, and questions and
 * votes go to DiscussTabView. The bottom send box posts public chat or a question, depending on
 * the current tab.
 */
package com.pelvolix.mlds.business.live.view;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.gensee.common.ServiceType;
import com.gensee.entity.InitParam;
import com.gensee.player.Player;
import com.gensee.vote.VotePlayerGroup;
import com.pelvolix.mlds.business.live.bean.LiveBean;
import com.pelvolix.mlds.business.live.controller.ChaptersTabView;
import com.pelvolix.mlds.business.live.controller.ContentTabView;
import com.pelvolix.mlds.business.live.controller.DescTabView;
import com.pelvolix.mlds.business.live.controller.DiscussTabView;
import com.pelvolix.mlds.common.base.activity.SimpleActivity;
import com.pelvolix.mlds.common.base.bean.UserBean;
import com.pelvolix.mlds.common.myview.layout.TitleView;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.TimeUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.qdg.mlds.business.main.R;

import org.litepal.crud.DataSupport;

/**
 * 直播详情：视频区和简介、章节、聊天、问答四个标签页，以观众身份加入直播间
 */
public class LiveDetailActivity extends SimpleActivity implements Player.OnPlayListener,
		Player.OnChatListener, Player.OnQaListener, Player.OnVoteListener {
	/**
	 * Read from the "bean" extra in initView; the extra must be present, because initEvent and
	 * initParam use the bean right away.
	 */
	private LiveBean bean;
	private Player mPlayer;
	private LiveVideoLayout videoLayout;
	private ListView survery_list;
	private View surveyLayout, sendLayout;
	/**
	 * Index-aligned: 0 description, 1 chapters, 2 chat, 3 Q&A. showTab and onClick both rely on
	 * this order.
	 */
	private View[] tabs, pages;
	/**
	 * The selected tab, which decides whether the send button posts chat or asks a question.
	 */
	private int tabIndex;
	private ContentTabView contentTabView;
	private DiscussTabView discussTabView;
	public SendInputView sendInputView = new SendInputView();

	/** 底部输入框：聊天页发送聊天，问答页发送提问 */
	public static class SendInputView {
		private EditText sendComments;

		public EditText getSendComments() {
			return sendComments;
		}
	}

	@Override
	protected void initView() {
		bean = (LiveBean) getIntent().getSerializableExtra("bean");
		videoLayout = new LiveVideoLayout(this);
		((ViewGroup) findViewById(R.id.live_video)).addView(videoLayout);
		survery_list = (ListView) findViewById(R.id.survery_list);
		surveyLayout = findViewById(R.id.surveyLayout);
		sendLayout = findViewById(R.id.live_send_layout);
		sendInputView.sendComments = (EditText) findViewById(R.id.live_send_edit);
		tabs = new View[]{findViewById(R.id.live_tab_desc), findViewById(R.id.live_tab_chapters),
				findViewById(R.id.live_tab_chat), findViewById(R.id.live_tab_discuss)};
		pages = new View[]{findViewById(R.id.live_page_desc), findViewById(R.id.chapters_list),
				findViewById(R.id.list), findViewById(R.id.live_page_discuss)};
	}

	@Override
	protected void initEvent() {
		((TitleView) findViewById(R.id.title_bar_layout)).setTitleAndBackEvent(bean.getName());
		// The listeners are set before join so that they are in place when the room starts calling
		// back.
		mPlayer = new Player();
		mPlayer.setGSVideoView(videoLayout.getmGSViedoView());
		mPlayer.setOnChatListener(this);
		mPlayer.setOnQaListener(this);
		mPlayer.setOnVoteListener(this);
		mPlayer.join(this, initParam(), this);

		View root = findViewById(android.R.id.content);
		new DescTabView(this, root, bean);
		ChaptersTabView chaptersTabView = new ChaptersTabView(this, root, bean);
		// Copied into the chapter tab's list only when present, after which that tab's adapter is
		// told to redraw.
		if (bean.getChapters() != null) {
			chaptersTabView.chaptersList.addAll(bean.getChapters());
			chaptersTabView.chaptersAdapter.notifyDataSetChanged();
		}
		contentTabView = new ContentTabView(this, root);
		discussTabView = new DiscussTabView(this, root);
		for (View tab : tabs) {
			tab.setOnClickListener(this);
		}
		findViewById(R.id.live_send_btn).setOnClickListener(this);
		// Shows the placeholder with the ended or not-started hint until onVideoBegin hides it.
		videoLayout.big(hint());
		showTab(0);
	}

	private InitParam initParam() {
		UserBean user = DataSupport.findLast(UserBean.class);
		InitParam param = new InitParam();
		param.setDomain(bean.getDomain_name());
		param.setNumber(bean.getRoom_number());
		param.setJoinPwd(bean.getToken());
		// If no user is stored, the viewer joins with an empty nickname.
		param.setNickName(user == null ? "" : user.getName());
		// "training" in any letter case selects TRAINING; null or any other value selects WEBCAST.
		param.setServiceType(ServiceType.TRAINING.name().equalsIgnoreCase(bean.getService_type())
				? ServiceType.TRAINING : ServiceType.WEBCAST);
		return param;
	}

	private String hint() {
		// History pages and sessions past their end time get the ended hint; every other case gets
		// the not-started hint.
		return ResourceUtils.getString("history".equals(getIntent().getStringExtra("pagerType"))
				|| TimeUtils.overdue(bean.getEnd_time()) ? R.string.live_status_end : R.string.live_status_not_start);
	}

	private void showTab(int index) {
		tabIndex = index;
		for (int i = 0; i < tabs.length; i++) {
			tabs[i].setSelected(i == index);
			pages[i].setVisibility(i == index ? View.VISIBLE : View.GONE);
		}
		// The send bar is visible only on the chat tab (2) and the Q&A tab (3).
		sendLayout.setVisibility(index >= 2 ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onClick(View v) {
		for (int i = 0; i < tabs.length; i++) {
			if (v == tabs[i]) {
				showTab(i);
			}
		}
		if (v.getId() == R.id.live_send_btn) {
			String text = sendInputView.getSendComments().getText().toString().trim();
			if (StringUtils.isEmpty(text)) {
				ToastUtils.show(this, R.string.live_send_empty);
			} else if (tabIndex == 2) {
				mPlayer.chatWithPublic(text, text);
				sendInputView.getSendComments().setText("");
			} else {
				mPlayer.question(text);
			}
		}
	}

	public Player getmPlayer() {
		return mPlayer;
	}

	public ListView getSurvery_list() {
		return survery_list;
	}

	public View getSurveyLayout() {
		return surveyLayout;
	}

	@Override
	public void onJoin(boolean ok) {
		// A failed join shows a toast, and the screen stays open.
		if (!ok) {
			ToastUtils.show(this, R.string.live_room_join_fail);
		}
	}

	@Override
	public void onVideoBegin() {
		videoLayout.gone();
	}

	@Override
	public void onVideoEnd() {
		// Brings the placeholder back with the current hint when the stream stops.
		videoLayout.big(hint());
	}

	@Override
	public void onChatWithPublic(long userId, String senderName, String text, String rich) {
		contentTabView.getChatWithPublic(contentTabView.toBean(userId, senderName, text, rich));
	}

	@Override
	public void onQa(String questionId, String question, String questionOwner, String answerId, String answer,
			String answerOwner, int questionTime, int answerTime, long ownerId, boolean isCancel) {
		discussTabView.onQa(discussTabView.toBean(questionId, question, questionOwner, answerId, answer,
				answerOwner, questionTime, answerTime, ownerId, isCancel));
	}

	@Override
	public void onVotePublish(VotePlayerGroup group) {
		discussTabView.onVotePublish(group);
	}

	@Override
	public void onVotePublishResult(VotePlayerGroup group) {
		// The group goes to onVotePublish first and then gets its result, after which the survey
		// list redraws; survery_list must already have an adapter by then.
		discussTabView.onVotePublish(group);
		discussTabView.onVotePublishResult(group);
		((BaseAdapter) survery_list.getAdapter()).notifyDataSetChanged();
	}

	@Override
	public void onVoteSubmitRet(int result) {
		discussTabView.onVoteSubmitRet(result);
		ToastUtils.show(this, R.string.live_survey_submitted);
	}

	/** 问卷界面返回后，从列表中去掉刚打开的问卷 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 99 && resultCode == RESULT_OK) {
			discussTabView.onRemoveVotePublish();
		}
	}

	@Override
	protected void onDestroy() {
		if (mPlayer != null) {
			// Leaves the room before the activity is torn down; mPlayer is null if initEvent never
			// ran.
			mPlayer.leave();
		}
		super.onDestroy();
	}

	@Override
	public int getLayout() {
		return R.layout.live_activity_detail;
	}

	@Override
	public SimpleControllerImpl getController() {
		return null;
	}
}
