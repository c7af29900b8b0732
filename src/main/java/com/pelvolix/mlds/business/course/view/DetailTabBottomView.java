/*
 * Bottom action bar of the course detail screen, with discuss, favourite, download, rate and
 * unsubscribe buttons that work only after the learner has applied to the course. Each button runs
 * a guard first: studying() for all of them, plus isAppleStudy() for download and rating. It then
 * opens a screen or popup, or asks TabBottomController to send a request along with one of three
 * Handlers that receive RequestTask result codes. Results are written both to the activity's
 * detail bean and to the static CourseDetailActivity.categoryBean, so the two stay in step. The
 * favourite state is cached in isFavorite, which getData() first loads from the controller's
 * detail bean.
 */
package com.pelvolix.mlds.business.course.view;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.pelvolix.mlds.business.course.bean.CourseDetailBean;
import com.pelvolix.mlds.business.course.controller.TabBottomController;
import com.pelvolix.mlds.business.person.view.PersonCollectActivity;
import com.pelvolix.mlds.common.base.activity.SimpleActivity;
import com.pelvolix.mlds.common.base.bean.BaseJson;
import com.pelvolix.mlds.common.myview.popupwindow.CenterPopupWindow;
import com.pelvolix.mlds.common.myview.popupwindow.NewScorePopupWindow;
import com.pelvolix.mlds.common.myview.popupwindow.ScorePopupWindow;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.http.RequestTask;
import com.qdg.mlds.business.main.R;

public class DetailTabBottomView  extends LinearLayout  implements NewScorePopupWindow.ScoreClick {
	private CourseDetailActivity activity;
	private TabBottomController tabBottomController;
	private boolean viewStatus;//用来控制不显示时隐藏不要显示的控件，否则会漏出来一条竖线。
	CourseDetailBean bean;

	/**
	 * Holds the score picked in the popup, because sendScoreHandler only receives the result code
	 * and needs this value to store as is_scored.
	 */
	private int score =0;//记录打分
	private ScorePopupWindow scorePopup;
	private NewScorePopupWindow newScorePopupWindow;
	private boolean isClickFavorite;//是否正在点击收藏按钮，点击过程中不允许再点击。
	private boolean isFavorite;// 是否收藏，true表示已收藏
	private boolean isCanAbandon;// 是否可以脱离 ：1可以退出，0不可以。（学完获得学分不允许脱离）

	public final static int NOTE_TAG = 60002;// 跳转到笔记按钮

	public final static int DIS_TAG = 60001;// 点击讨论按钮
	/**
	 * DOWN_TAG is the request code that download() passes to startActivityForResult, so the
	 * activity's result callback sees 60003 for the download screen.
	 */
	public final static int DOWN_TAG = 60003;// 点击下载按钮
	/**
	 * 评分请求类
	 */
	private Handler sendScoreHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			// On success the chosen score is stored as text (4 becomes "4") in both the activity's
			// bean and the shared categoryBean, so the next score() opens the popup preset to it.
			case RequestTask.SUCCESS:
				// 评分成功
					activity.getDetailBean().setIs_scored(score+"");

					CourseDetailActivity.categoryBean.setIs_scored(score+"");
				ToastUtils.show(activity,
						ResourceUtils.getString(R.string.course_detail_bottom_score_success));
				break;
			case RequestTask.SERVICE_ERROR:
				// SERVICE_ERROR carries a BaseJson in msg.obj, and its message is shown as is.
				ToastUtils.show(activity, ((BaseJson)msg.obj).getMsg());
				break;
				
			case RequestTask.FAILURE:
				ToastUtils.show(
						activity,
						ResourceUtils
								.getString(R.string.course_detail_bottom_score_fail));
				break;

			default:
				break;
			}
			return true;
		}
	});
	
	/**
	 * 收藏/取消收藏请求类
	 */
	private Handler collectHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			// START shows the loading dialog. SUCCESS, FAILURE and SERVICE_ERROR each dismiss it
			// and clear isClickFavorite, so the button can send again.
			case RequestTask.START:	// 开始请求数据和连接成功
				activity.loadDialog.loadDialogShow();
				break;
			case RequestTask.SUCCESS:	//  请求数据成功,收藏/取消收藏
				activity.loadDialog.loadDialogDismiss();
				int status = tabBottomController.parseResultParams((String)msg.obj);
				// Status 1 means the server applied the toggle, so the local flag is flipped and
				// written as "1" or "0" to both beans; for example false becomes true and
				// is_favourited becomes "1".
				if (status == 1) {	// 请求数据成功是否收藏/取消收藏
					isFavorite = !isFavorite;
					activity.getDetailBean().setIs_favourited(isFavorite ? "1" : "0");
					CourseDetailActivity.categoryBean.setIs_favourited(isFavorite ? "1" : "0");
					ToastUtils.show(
							activity,
							isFavorite ? ResourceUtils
									.getString(R.string.course_detail_bottom_collect_success)
									: ResourceUtils
											.getString(R.string.course_detail_bottom_uncollect_success));
					setCollectIcon();
					/*重要！！
					 * 修改个人中心我的收藏列表：是否显示数据提示信息
					 */
					PersonCollectActivity.isRefsh = true;
				} else {
					// On a rejected toggle isFavorite is unchanged, so it still tells which action
					// failed: true means removing the favourite failed.
					ToastUtils
							.show(activity,
									isFavorite ? ResourceUtils
											.getString(R.string.course_detail_bottom_uncollect_fail)
											: ResourceUtils
													.getString(R.string.course_detail_bottom_collect_fail));
				}
				isClickFavorite = false;
				break;
			case RequestTask.FAILURE:		// 请求数据失败
				activity.loadDialog.loadDialogDismiss();
				ToastUtils
				.show(activity,
						isFavorite ? ResourceUtils
								.getString(R.string.course_detail_bottom_uncollect_fail)
								: ResourceUtils
										.getString(R.string.course_detail_bottom_collect_fail));
				isClickFavorite = false;
				break;
			case RequestTask.SERVICE_ERROR:	// 返回失败信息
				activity.loadDialog.loadDialogDismiss();
				ToastUtils.show(activity, ((BaseJson)msg.obj).getMsg());
				isClickFavorite = false;
				break;

			default:
				break;
			}
			return true;
		}
	});
	
	/**
	 * 退订请求类
	 */
	private Handler abandonHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case RequestTask.SUCCESS:	//  请求数据成功
				int status = tabBottomController.parseStatusParams((String)msg.obj);
				String code = tabBottomController.parseMsgParams((String)msg.obj);
				// The CO_0011 code is checked before the status and takes precedence over it,
				// giving its own failure text.
				if("CO_0011".equals(code)){
					ToastUtils.show(activity, ResourceUtils.getString(R.string.course_detail_bottom_abandon_fail2));
				}else {
					// 请求数据成功
					if (status == 1) {	// 是否退订成功
						ToastUtils.show(
								activity,
								ResourceUtils
										.getString(R.string.course_detail_bottom_abandon_success));
						// 退订成功
						tabBottomController.abandonSuccess();
					} else {
						ToastUtils
						.show(activity,
								ResourceUtils
								.getString(R.string.course_detail_bottom_abandon_fail));
					}
				}


				break;
			case RequestTask.FAILURE:		// 请求数据失败
				ToastUtils
				.show(activity,
						ResourceUtils
						.getString(R.string.course_detail_bottom_abandon_fail));
				break;
			case RequestTask.SERVICE_ERROR:	// 返回失败信息
				ToastUtils.show(activity, ((BaseJson)msg.obj).getMsg());
				break;

			default:
				break;
			}
			return true;
		}
	});

	public DetailTabBottomView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Inflation and wiring run only when the host is CourseDetailActivity; in any other
		// context the layout stays empty and activity and tabBottomController stay null.
		if (context instanceof CourseDetailActivity) {
			this.setOrientation(LinearLayout.HORIZONTAL);
			LayoutInflater.from(context).inflate(
					R.layout.course_view_detail_tab_bottom, this, true);
			activity = (CourseDetailActivity) context;
			tabBottomController = activity.getController()
					.getTabBottomController();
			this.setVisibility(View.INVISIBLE);
			initDate();
		}
	}
	public void getData(){
		// Loads bean from the controller only once. Later calls keep it and leave isFavorite
		// alone, so after the first load only collectHandler changes isFavorite.
		if(bean==null){
			bean = new CourseDetailBean();
			bean=	activity.getController().initDetailBean2();

			// 是否收藏，"1"表示已收藏
			isFavorite = bean.getIs_favourited()
					.equals("1") ? true : false;
		}
	}

	public void initDate() {
		setCollectIcon();//设置收藏样式
		// 初始讨论按钮
		findViewById(R.id.input).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each button first checks studying(), which shows a toast and returns false
				// unless the learner has applied.
				if(!studying()){
					return ;
				}
				activity.displayDisView(true);
			}
		});
		// 收藏按钮
		findViewById(R.id.txt_course_detail_collect).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						if(!studying()){
							return ;
						}
						collect();
					}
				});
		// 下载按钮
		findViewById(R.id.txt_course_detail_download).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						if(!studying()){
							return ;
						}
						download();
					}
				});
		// 评分按钮
		findViewById(R.id.txt_course_detail_score).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						if(!studying()){
							return ;
						}
						score();
					}
				});
		// 退订按钮
		findViewById(R.id.txt_course_detail_abandon).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						if(!studying()){
							return ;
						}
						abandon();
					}
				});
	}
	/**
	 * 设置收藏/取消收藏图标
	 */
	public void setCollectIcon() {
		// getData() runs first, so the very first call, from initDate(), has isFavorite loaded
		// before the icon is chosen.
		getData();
		if (isFavorite) {// 收藏样式
			findViewById(R.id.txt_course_detail_collect).setBackgroundDrawable(
					ResourceUtils
							.getDrawable(R.drawable.icon_tab_favorite_true));
		} else {//未收藏样式
			findViewById(R.id.txt_course_detail_collect).setBackgroundDrawable(
					ResourceUtils.getDrawable(R.drawable.icon_tab_favorite));
		}

	}

	/**
	 * 按钮事件相关的方法
	 */
	// 收藏按钮处理事件
	private void collect() {
		if (!PhoneUtils.isNetworkOk(activity)) {
			ToastUtils.show(activity,
					ResourceUtils.getString(R.string.common_network_wrong));
		} else {
			// Taps are ignored while a request is in flight, and collectHandler clears the flag.
			// The requested value is the opposite of the current state: "0" removes a favourite,
			// "1" adds one.
			if (!isClickFavorite) {
				isClickFavorite = true;
				tabBottomController
						.requestFavourite(
								activity.getDetailBean().getCourse_id(),
								isFavorite ? "0" : "1", collectHandler);
			}
		}
	}
	/**判断是否学习
	 */
	private boolean studying(){
		getData();
		if(activity.getDetailBean().getApply_status()!=CourseDetailActivity.STUDY_STATUS_APPLYED ){//未学习
			ToastUtils.show(activity, activity.preStr(R.string.course_detail_tab_dir_click_study2));
			return  false;
		}
		return true;

	}
	// 下载按钮处理事件
	private void download() {
		// Download and rating add the isAppleStudy() check, whose toast names the blocked action
		// through %s.
		if(!isAppleStudy(ResourceUtils.getString(R.string.course_detail_head_study_nostart_hint4))){
			return ;
		}

		if (PhoneUtils.isNetworkOk(activity)) {
			// Hands the tab bottom controller over through the static
			// SimpleActivity.controllerImpl before the download screen starts; the course fields
			// travel as Intent extras.
			SimpleActivity.controllerImpl = activity.getController()
					.getTabBottomController();
			Intent downIntent = new Intent(activity, DetailDloadActivity.class);
			downIntent.putExtra("course_id", activity.getDetailBean().getCourse_id());
			downIntent.putExtra("registerId",activity.getDetailBean().getRegister_id());
			downIntent.putExtra("cover_url",
					activity.getDetailBean().getCover_url());
			downIntent.putExtra("description",
					activity.getDetailBean().getDescription());
			downIntent.putExtra("name",
					activity.getDetailBean().getName());
			activity.startActivityForResult(downIntent, DOWN_TAG);
		} else {
			ToastUtils.show(activity,
					activity.preStr(R.string.common_network_wrong));
		}
	}

	// 退订按钮处理事件
	private void abandon() {
		if(!PhoneUtils.isNetworkOk(activity)){
			ToastUtils.show(activity, ResourceUtils.getString(R.string.common_network_wrong));
		}else{
			// can_abandon is forced to "0" once the course counts as finished. With no exam that
			// means completed_rate 100; with an exam it means completed_rate 100 and exam_status
			// "1". For example, no exam and 100 gives "0", so the unsubscribe hint is shown
			// instead of the dialog.
			if(StringUtils.isEmpty(activity.getDetailBean().getExam_id())){//没有考试
				if(activity.getDetailBean().getCompleted_rate()==100){//已学完
					activity.getDetailBean().setCan_abandon("0");
					CourseDetailActivity.categoryBean.setCan_abandon("0");
				}
			}else{
				if(activity.getDetailBean().getCompleted_rate()==100&&activity.getDetailBean().getExam_status().equals("1")){
					activity.getDetailBean().setCan_abandon("0");
					CourseDetailActivity.categoryBean.setCan_abandon("0");
				}
			}




			// 是否可以退订 ：1可以退订，0不可以。（学完获得学分不允许脱离）
			isCanAbandon = activity.getDetailBean().getCan_abandon().equals("1") ? true : false;
			// Only can_abandon "1" opens the confirm dialog; any other value shows the not-allowed
			// hint.
			if (isCanAbandon) {
				abandonStudyHintDialog();
			} else {// 不可退订
				ToastUtils.show(
						activity,
						ResourceUtils
								.getString(R.string.course_detail_bottom_unregist_hint));
			}

		}

	}

	// 评分按钮处理事件
	private void score() {
		if(!isAppleStudy(ResourceUtils.getString(R.string.course_detail_head_study_nostart_hint2))){
			return ;
		}
		String scored = activity.getDetailBean().getIs_scored();

		// "0" means not yet rated, so the popup opens unrated at 1. Otherwise is_scored is parsed
		// as a number and truncated (for example "4.5" gives 4), and the popup opens rated at that
		// value.
		if (scored.equals("0")) {// 原始分数
			newScorePopupWindow = new NewScorePopupWindow(activity, this, false, 1,0);
			newScorePopupWindow.showPopup(activity.findViewById(R.id.layoutCourse));

		} else {

			double   douScore   =   Double.parseDouble(scored);
			int  intScore = (int) douScore;
			newScorePopupWindow = new NewScorePopupWindow(activity, this, true,intScore, 0);// 取得分数
			newScorePopupWindow.showPopup(activity.findViewById(R.id.layoutCourse));
		}

	}

	/**
	 * 退订学习弹窗
	 */
	private void abandonStudyHintDialog() {
		// Nothing is sent until the right-hand confirm button is tapped; cancel only dismisses the
		// popup.
		final CenterPopupWindow popupWindow = new CenterPopupWindow(activity,
				true);
		popupWindow.showPopup(popupWindow.getContentView());

		popupWindow.getTitle().setText(
				ResourceUtils.getString(R.string.common_center_popup_title_txt));
		popupWindow.getContent()
				.setText(
						ResourceUtils
								.getString(R.string.course_detail_bottom_unregist_content_hint));
		popupWindow.getLeftBtn().setText(
				ResourceUtils
						.getString(R.string.common_center_popup_cancle_txt));
		popupWindow.getRightBtn().setText(
				ResourceUtils.getString(R.string.common_center_popup_sure_txt));

		popupWindow.getLeftBtn().setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
		popupWindow.getRightBtn().setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				tabBottomController.requestAbandonStudy(activity.getDetailBean().getCourse_id(), abandonHandler);

			}
		});
	}

	/**
	 * @Title: isAppleStudy 
	 * @Description: 是否已报名
	 * @param replaceStr --需要替换%s的字符串
	 * @return boolean true 已报名  false 未报名
	 */
	private boolean isAppleStudy(String replaceStr){
		// Runs the same apply_status check as studying(), but the toast text has %s replaced by
		// the caller's action name.
		if(activity.getDetailBean().getApply_status()!=CourseDetailActivity.STUDY_STATUS_APPLYED){
			ToastUtils.show(activity, ResourceUtils.getString(R.string.course_detail_head_study_nostart).replace("%s", replaceStr));
			return false;
		}
		return true;
	}

	@Override
	public void clickResult(int score) {
		// NewScorePopupWindow calls this with the picked score. The value is stored before the
		// request so sendScoreHandler can save it on success.
		this.score = score;
		tabBottomController.requestSendScore(activity.getDetailBean().getCourse_id(), score, "", sendScoreHandler);
	}

	@Override
	public void setVisibility(int visibility) {
		// Calls are dropped until showView() sets viewStatus. After that the visibility is applied
		// to each child first, then to this layout.
		if(viewStatus){
			for(int i=0; i < this.getChildCount();i++){
				View view = this.getChildAt(i);
				if(view!=null){
					view.setVisibility(visibility);
				}
			}
			super.setVisibility(visibility);
		}
	};
	
	/**
	 * Sets viewStatus so that later setVisibility calls take effect.
	 */
	public void showView(){
		this.setVisibility(VISIBLE);
		viewStatus = true;
	}

	public ScorePopupWindow getScorePopup() {
		return scorePopup;
	}
}
