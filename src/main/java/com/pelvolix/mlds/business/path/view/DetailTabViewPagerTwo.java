/*
 * Tab pager for a learning-path detail screen whose single tab is DetailDisView, plus a "more"
 * menu that offers score and abandon. Selecting a page recolours the tab labels, and one listener
 * class handles the more, score and abandon buttons. The score popup reports back through
 * clickResult, which keeps the score in mScore and sends it, with sendScoreHandler applying it on
 * success. Abandon must pass study-status, network and can_abandon checks and a confirmation
 * before its request goes out, and abandonHandler handles the reply. All of this dereferences the
 * PathDetailActivity taken in the constructor.
 */
package com.pelvolix.mlds.business.path.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.common.base.bean.BaseJson;
import com.pelvolix.mlds.common.base.model.media.vitamio.VitamioPlayerLayout;
import com.pelvolix.mlds.common.base.model.tabpager.TabViewPager;
import com.pelvolix.mlds.common.base.view.pager.SimplePagerChangelListener;
import com.pelvolix.mlds.common.myview.popupwindow.CenterPopupWindow;
import com.pelvolix.mlds.common.myview.popupwindow.NewScorePopupWindow;
import com.pelvolix.mlds.common.myview.popupwindow.ScorePopupWindow;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.CPResourceUtil;
import com.pelvolix.mlds.common.utils.InputMethodManagerUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.http.RequestParams;
import com.pelvolix.mlds.component.http.RequestTask;
import com.qdg.mlds.business.main.R;

import org.json.JSONObject;

public class DetailTabViewPagerTwo extends TabViewPager implements NewScorePopupWindow.ScoreClick {

	private PathDetailActivity activity;
	private PopupWindow popupWindow;
	private Button path_sb_detail_more;
	private NewScorePopupWindow newScorePopupWindow;
	private int mScore;

	/**
	 * Any other context leaves activity null, and the listeners and handlers would then fail, so
	 * the view belongs inside PathDetailActivity.
	 */
	public DetailTabViewPagerTwo(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (context instanceof PathDetailActivity) {
			this.activity = (PathDetailActivity) context;
		}
	}

	@Override
	protected int getTabChildLayout() {
		return R.layout.path_view_detail_tab;
	}

	/**
	 * The tab is named by a fully qualified class-name string rather than a class literal; it is
	 * the only entry, so the pager has one tab, at index 0.
	 */
	@Override
	protected String[] getTabFlags() {
		return new String[] { "com.pelvolix.mlds.business.path.view.DetailDisView" };
	}

	@Override
	protected ViewPager.OnPageChangeListener getOnPageChangeListener() {
		return new SimplePagerChangelListener() {
			@Override
			public void onPageSelected(int position) {
				// The counter pairs each entry of tabChildViews with a position: the selected one
				// takes tab_menu_pre_color, the rest tab_menu_nor_color, and a child that is not a
				// TextView would break the cast.
				int index = 0;
				for(View view:tabChildViews){
					if(index==position){
						((TextView)view).setTextColor(ZXYApplication.skinResources.getColorStateList(CPResourceUtil.getColorId("tab_menu_pre_color")));
					}else{
						((TextView)view).setTextColor(ZXYApplication.skinResources.getColorStateList(CPResourceUtil.getColorId("tab_menu_nor_color")));
					}
					index++;
				}
				updateTabView(position);
			}
		};
	}

	public void setVisibility(int vis){
		super.setVisibility(vis);
	}
	/**
	 * Whatever tag is passed, tab 0 is shown, since it is the only tab.
	 */
	public void updateTabView(String tag) {
		updateTabView(0);
	}
	/**
	 * Casts to DetailDisView, matching the class name in getTabFlags.
	 */
	public DetailDisView getDetailDirView(){
		return (DetailDisView)getTabView(0);
	}
	@Override
	protected int getLayout() {
		return R.layout.path_pager_detailtab;
	}

	@Override
	protected void initEvent() {
		// Found in the path_pager_detailtab layout from getLayout, so it is only there after that
		// layout is inflated.
		path_sb_detail_more = (Button) findViewById(R.id.path_sb_detail_more);
		path_sb_detail_more.setOnClickListener(new MoreMenuClickListener());
	}

	//显示弹出框
	private void showPop(View view) {
		View popView = LayoutInflater.from(this.getContext()).inflate(R.layout.path_popupwindow_detail_more, null);
		Button path_details_more_score = (Button) popView.findViewById(R.id.path_details_more_score);
		Button path_details_more_abandon = (Button) popView.findViewById(R.id.path_details_more_abandon);
		// One listener class serves every button; onClick branches on the view id.
		path_details_more_score.setOnClickListener(new MoreMenuClickListener());
		path_details_more_abandon.setOnClickListener(new MoreMenuClickListener());

		// A new popup is built on every call and kept in the field, so MoreMenuClickListener can
		// dismiss it from the score and abandon buttons. Its width follows the anchor's width.
		this.popupWindow = new PopupWindow(
				popView,
				view.getMeasuredWidth(),
				ViewGroup.LayoutParams.WRAP_CONTENT
		);
		// With both outside-touchable and focusable set, tapping outside or pressing back closes
		// the menu.
		this.popupWindow.setOutsideTouchable(true);
		this.popupWindow.setFocusable(true);
		//解决弹出框消失不了
		this.popupWindow.setBackgroundDrawable(new BitmapDrawable());
		if(this.popupWindow.isShowing()){
			this.popupWindow.dismiss();
		}else{
			this.popupWindow.showAsDropDown(view);
		}
	}

	//判断是否开始学习
	private boolean isAppleStudy(String replaceStr){
		// When apply_status is "0" it toasts the not-started message with %s swapped for the
		// action label passed in and returns false; every other status returns true.
		boolean result = true;
		if (activity.getDetailBean().getApply_status().equalsIgnoreCase("0")) {
			ToastUtils.show(
					activity,
					ResourceUtils.getString(R.string.path_detail_head_study_nostart).replace("%s", replaceStr));
			result = false;
		}
		return result;
	}

	//弹出干脆离开提示框
	private void abandonStudyHintDialog() {
		// Named like the field but local, so the cancel and confirm listeners close this dialog
		// and leave the menu field alone.
		final CenterPopupWindow popupWindow = new CenterPopupWindow(activity, true);
		popupWindow.showPopup(popupWindow.getContentView());
		popupWindow.getTitle().setText(ResourceUtils.getString(R.string.common_center_popup_title_txt));
		popupWindow.getContent().setText(ResourceUtils.getString(R.string.path_detail_bottom_unregist_content_hint));
		popupWindow.getLeftBtn().setText(ResourceUtils.getString(R.string.course_detail_bottom_unregist_cancle_hint));
		popupWindow.getRightBtn().setText(ResourceUtils.getString(R.string.course_detail_bottom_unregist_sure_hint));
		//取消
		popupWindow.getLeftBtn().setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
		//确定
		popupWindow.getRightBtn().setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				// Closing the dialog first, then sending path/abandonStudy for the current path
				// id; abandonHandler receives the outcome.
				RequestTask.task(
						RequestTask.getUrl("path/abandonStudy"),
						RequestParams.getPathAbandonStudy(activity.getDetailBean().getPath_id()),
						abandonHandler);
			}
		});
	}

	private ScorePopupWindow scorePopup;

	/**
	 * Handler bound to the creating thread's looper. A successful reply copies mScore into the
	 * detail bean's is_scored, so reopening the score menu shows the saved value; FAILURE toasts a
	 * fixed message and SERVICE_ERROR shows the BaseJson message carried in msg.obj.
	 */
	private Handler sendScoreHandler=new Handler(
			new Handler.Callback() {
				@Override
				public boolean handleMessage(Message msg) {
					switch (msg.what) {
						case RequestTask.SUCCESS:
							activity.getDetailBean().setIs_scored(String.valueOf(mScore));
							ToastUtils.show(activity,
									ResourceUtils
											.getString(R.string.course_detail_bottom_score_success));
							break;

						case RequestTask.FAILURE:
							ToastUtils.show(activity,
									ResourceUtils
											.getString(R.string.course_detail_bottom_score_fail));
							break;

						case RequestTask.SERVICE_ERROR:
							BaseJson json = (BaseJson) msg.obj;
							ToastUtils.show(activity, json.getMsg());
							break;
					}
					return true;
				}
			});

	//   放弃学习
	private Handler abandonHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
				case RequestTask.SUCCESS:

					// Here msg.obj is the response body as a String; status 1 means abandoned,
					// anything else, including the 0 returned for bad JSON, shows the failure
					// toast.
					int result = parseStatusParams((String) msg.obj);
					if (result == 1) {
						ToastUtils.show(activity, ResourceUtils.getString(R.string.course_detail_bottom_abandon_success));
						// While a video is playing, the study controller saves the current
						// position instead of the activity being finished.
						if (VitamioPlayerLayout.isPlayVedioNow) {
							activity.getPathDetailController().getTabPagerController()
									.getStudyController().saveCurrentToNextScorm(true, false,
									activity.getVedioView().getMediaPlayBean(),
									activity.getVedioView().getVideoViewCurrentPosition(),
									activity.getVedioView().getInTime());
						} else {
							ActivityUtils.finishActivity(activity);
						}
					} else {
						ToastUtils.show(activity, ResourceUtils.getString(R.string.course_detail_bottom_abandon_fail));
					}
					break;

				case RequestTask.FAILURE:
					ToastUtils.show(activity, ResourceUtils.getString(R.string.course_detail_bottom_abandon_fail));
					break;

				case RequestTask.SERVICE_ERROR:
					 /*解析消息内容*/
					BaseJson json = (BaseJson) msg.obj;
					ToastUtils.show(activity, json.getMsg());
					break;
			}
			return true;
		}
	});

	/**
	 * Called by NewScorePopupWindow with the picked score; storing it first lets sendScoreHandler
	 * record it when the reply comes, and a later pick before that reply replaces it.
	 */
	@Override
	public void clickResult(int score) {
		this.mScore = score;
		RequestTask.task(RequestTask.getUrl("path/score"), RequestParams.getPathScore(activity.getDetailBean().getPath_id(),score, ""),sendScoreHandler);
	}

	// 更多、评分、放弃学习按钮的点击处理
	class MoreMenuClickListener implements OnClickListener{
		@Override
		public void onClick(View v) {
			// Every button press first closes the input view and hides the keyboard.
			activity.getInputContentView().closeView();
			InputMethodManagerUtils.hideSoftInput(activity, DetailTabViewPagerTwo.this);
			switch (v.getId()) {
				case R.id.path_sb_detail_more:
					showPop(v);
					break;
				case R.id.path_details_more_score:
					// Safe to dismiss because these buttons live only in the menu showPop created
					// and stored.
					popupWindow.dismiss();
					if(isAppleStudy(ResourceUtils.getString(R.string.course_detail_head_study_nostart_hint2))) {
						//进入判断是否评分，如果评分弹出具体评分框，否则弹出评分星星框
						String scored = activity.getDetailBean().getIs_scored();
						// Trace: "3.0" becomes 3.0, then 3, so the popup opens in scored mode
						// showing 3; "0" or an empty string opens unscored at 1; text that is not
						// a number makes parseDouble throw NumberFormatException.
						if (!scored.equals("0") && !scored.equals("")) {
							double doubleScore=Double.parseDouble(scored);
							int intScore=(int)doubleScore;
							newScorePopupWindow = new NewScorePopupWindow(activity,DetailTabViewPagerTwo.this,true,intScore,0);
							newScorePopupWindow.showPopup(activity.findViewById(R.id.layoutPath));
						} else {
							newScorePopupWindow = new NewScorePopupWindow(activity,DetailTabViewPagerTwo.this,false,1,0);
							newScorePopupWindow.showPopup(activity.findViewById(R.id.layoutPath));
						}
					}
					break;
				case R.id.path_details_more_abandon:
					popupWindow.dismiss();
					if(isAppleStudy(ResourceUtils.getString(R.string.path_detail_tab_abandon))) {
						// Without a connection the toast is shown and onClick returns before
						// can_abandon is read.
						if (!PhoneUtils.isNetworkOk(mContext)) {
							ToastUtils.show(
									mContext,
									ResourceUtils.getString(R.string.common_network_wrong));
							return;
						}
						// Only can_abandon "1" leads to the confirmation dialog; other values get
						// the cannot-abandon hint.
						boolean flag = activity.getDetailBean().getCan_abandon().equals("1");
						if (flag) {
							// 需要提示
							abandonStudyHintDialog();
						} else {
							ToastUtils.show(
									mContext,
									ResourceUtils.getString(R.string.path_detail_bottom_unregist_hint));
						}
					}
					break;
			}
		}
	}

	/**
	 * Parses the string as JSON and returns its integer "status"; any exception, for example from
	 * a malformed body or a missing field, is printed and 0 is returned, so {"status":1} gives 1
	 * and "abc" gives 0.
	 */
	public int parseStatusParams(String str) {
		int status = 0;
		try {
			JSONObject obj = new JSONObject(str);
			status = obj.getInt("status");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return status;
	}

}
