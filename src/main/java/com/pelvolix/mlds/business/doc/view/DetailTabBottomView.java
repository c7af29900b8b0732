/*
 * Bottom action bar on the document detail screen, with comment, favorite, download and rating
 * buttons. It only sets itself up when its context is a DocDetailActivity: it inflates its layout,
 * takes the TabBottomController from the activity's controller and starts invisible. Each button
 * listener first calls studying(), which loads the DocDetailBean from the intent once. It then
 * runs a private action that sends a request through the controller with one of three Handlers.
 * The handlers switch on RequestTask codes, parse the reply through the controller, and update the
 * activity's detail bean, the toasts and the favorite icon.
 */
package com.pelvolix.mlds.business.doc.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.pelvolix.mlds.business.doc.bean.DocDetailBean;
import com.pelvolix.mlds.business.doc.controller.TabBottomController;
import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.business.person.view.PersonCollectActivity;
import com.pelvolix.mlds.common.base.bean.BaseJson;
import com.pelvolix.mlds.common.myview.popupwindow.CenterPopupWindow;
import com.pelvolix.mlds.common.myview.popupwindow.NewScorePopupWindow;
import com.pelvolix.mlds.common.myview.popupwindow.ScorePopupWindow;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.http.RequestTask;
import com.qdg.mlds.business.main.R;

public class DetailTabBottomView extends LinearLayout implements NewScorePopupWindow.ScoreClick{

	private DocDetailActivity activity;
	private TabBottomController tabBottomController;
	/**
	 * Loaded once by getData from the intent extra "serializeEntity"; collect() takes the favorite
	 * id from here, while download and scoring read activity.getDetailBean().
	 */
	DocDetailBean bean;
	// 收藏
	private boolean isClickFavorite;
	/**
	 * Local favorite state, initialised from the bean and flipped only when the server confirms a
	 * toggle.
	 */
	private boolean isFavorite;
	private boolean isClickDownloadDoc;//文库中的下载基于是否已经下载来执行不同操作
	private ScorePopupWindow scorePopup;
	/**
	 * Last rating picked in the popup, kept so sendScoreHandler can write it into the detail bean
	 * once the request succeeds.
	 */
	private int score = 0;
	private NewScorePopupWindow newScorePopupWindow;

	public DetailTabBottomView(Context context, AttributeSet attrs) {
		super(context, attrs);
		if(context instanceof DocDetailActivity) {
			activity = (DocDetailActivity)context;
			
			LayoutInflater.from(context).inflate(R.layout.doc_view_detail_tab_bottom, this,
					true);

			tabBottomController = activity.getController().getTabBottomController();
			// The overridden setVisibility also hides every child, so the bar stays hidden until
			// showView or a pager page selection makes it visible.
			setVisibility(INVISIBLE);
			// initDate reaches getData through setCollectIcon, so the intent must already carry
			// serializeEntity with a non-null is_favourited when this view is inflated.
			initDate();
		}
	}

	/**
	 * Reads the intent only while bean is null, so later calls keep the isFavorite value that
	 * collectHandler flipped instead of resetting it from the intent.
	 */
	public void getData() {
		if (bean == null) {
			bean = (DocDetailBean) activity.getIntent().getSerializableExtra("serializeEntity");
			// Any value other than "1" counts as not favorited.
			isFavorite = bean.getIs_favourited().equals("1") ? true : false;
		}
	}
	
	/**
	 * Returns true on every call once the bean is loaded, so the listeners' checks only ensure the
	 * bean is present.
	 */
	private boolean studying() {
		getData();
		return true;
	}
	
	public void initDate() {
		setCollectIcon();

		// 写评论
		findViewById(R.id.input).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if(studying())
					activity.displayDisView(true);
			}
		});

		// 收藏
		findViewById(R.id.txt_course_detail_collect).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						if(studying())
						collect();
					}
				});

		// 下载
		findViewById(R.id.txt_course_detail_download).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						// For a private document (activity.isPrivate() true) the tap does nothing
						// and shows no message.
						if(studying()&&!activity.isPrivate())
						download();
					}
				});

		// 打分
		findViewById(R.id.txt_course_detail_score).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						if(studying())
						score();
					}
				});
	}
	
	public void setCollectIcon() {
		getData();
		if (isFavorite)
			findViewById(R.id.txt_course_detail_collect)
					.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.icon_tab_favorite_true));
		else
			findViewById(R.id.txt_course_detail_collect)
					.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.icon_tab_favorite));
	}

	/** 收藏 */
	private void collect() {
		// The network check runs before the flag is set, so a tap made while offline does not
		// block later taps.
		if (!PhoneUtils.isNetworkOk(activity)) {
			ToastUtils.show(activity,ResourceUtils.getString(R.string.common_network_wrong));
			return;
		}
		if (!isClickFavorite) {
			isClickFavorite = true;
			// Sends the state wanted next: "0" removes a current favorite and "1" adds one.
			tabBottomController.requestFavourite(bean.getMy_id(),
					isFavorite ? "0" : "1", collectHandler);
		}
	}
	
	/** 下载 */
	private void download() {
		if(activity.isDownedDoc()){
			ToastUtils.show(activity,ResourceUtils.getString(R.string.doc_detail_download_hint));
		}else{
			// Creators and free documents download at once. For example, integral "0.0" parses to
			// 0 and downloads directly, while integral "5" for another user opens the points
			// confirmation. A non-numeric integral makes parseFloat throw.
			if(activity.getDetailBean().getCreate_user_id().equals(ZXYApplication.getUserId_2())||Float.parseFloat(activity.getDetailBean().getIntegral())==0){
				// Cleared again by downDocHandler or by the offline branch of sureDownloadDoc.
				if(!isClickDownloadDoc){
					isClickDownloadDoc = true;
					sureDownloadDoc(null);
				}
			}else{ 
				downloadNeedScoreHint();
			}
		}
		
	}
	/** 打分 */
	private void score() {
		String scored = activity.getDetailBean().getIs_scored();
		// "0" means not yet rated, so the popup opens without a preset score. Any other value is
		// parsed and truncated, so "4.5" presets 4.
		if(scored.equals("0")){
			newScorePopupWindow = new NewScorePopupWindow(activity, this, false,1,1);
			newScorePopupWindow.showPopup(activity.findViewById(R.id.layoutDoc));
		}else{
			double douScore = Double.parseDouble(scored);
			int intScore = (int)douScore;
			newScorePopupWindow = new NewScorePopupWindow(activity, this, true,intScore,1);
			newScorePopupWindow.showPopup(activity.findViewById(R.id.layoutDoc));
		}
		
	}

	// 消息码：1 开始，3 成功，4 失败，7 token 错误
	private Handler collectHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case RequestTask.SUCCESS:
				activity.loadDialog.loadDialogDismiss();
				int code = tabBottomController.parseResultParams((String) msg.obj);
				// Result code 1 means the toggle was accepted. The new state is mirrored into the
				// activity's detail bean, the icon is refreshed and the static
				// PersonCollectActivity.isRefsh flag is set.
				if (code == 1) {
					isFavorite = !isFavorite;
					activity.getDetailBean().setIs_favourited(isFavorite?"1":"0");
					setCollectIcon();
					ToastUtils.show(activity,isFavorite?ResourceUtils.getString(R.string.course_detail_bottom_collect_success):ResourceUtils.getString(R.string.course_detail_bottom_uncollect_success));
					PersonCollectActivity.isRefsh = true;
				} else
					ToastUtils.show(activity,isFavorite?ResourceUtils.getString(R.string.course_detail_bottom_uncollect_fail):ResourceUtils.getString(R.string.course_detail_bottom_collect_fail));
				isClickFavorite = false;
				break;
			case RequestTask.FAILURE:
				activity.loadDialog.loadDialogDismiss();
				ToastUtils.show(activity,isFavorite?ResourceUtils.getString(R.string.course_detail_bottom_uncollect_fail):ResourceUtils.getString(R.string.course_detail_bottom_collect_fail));
				isClickFavorite = false;
				break;
			case RequestTask.SERVICE_ERROR:
				activity.loadDialog.loadDialogDismiss();
				ToastUtils.show(activity,((BaseJson)msg.obj).getMsg());
				isClickFavorite = false;
				break;
			case RequestTask.START:
				activity.loadDialog.loadDialogShow();
				break;
			default:
				break;
			}
			return true;
		}
	});
	/**
	 * This handler has no START case, so no loading dialog is shown during a download request.
	 */
	private Handler downDocHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case RequestTask.SUCCESS:
				int res = tabBottomController.parseResultParams((String) msg.obj);
				String isdownload = tabBottomController.parseIsdownloadParams((String) msg.obj);
				
				// An isdownload value of "1" is handled without looking at res. Creators and free
				// documents are deleted locally and reopened, while paid documents for other users
				// go through the hasDownloadDocHint confirmation first.
				if(isdownload.equals("1")){
					if(activity.getDetailBean().getCreate_user_id().equals(ZXYApplication.getUserId_2())){
						try {
							// Exceptions from deleteDoc are printed and swallowed so lookDocClick
							// still runs.
							activity.getController().deleteDoc();
						} catch (Exception e) {
							e.printStackTrace();
						}
						lookDocClick();
					}else{
						//判断积分，决定重新下载是否要钱
						if(!activity.getDetailBean().getCreate_user_id().equals(ZXYApplication.getUserId_2())&&Float.parseFloat(activity.getDetailBean().getIntegral())!=0){
							hasDownloadDocHint();
						}else{
							try {
								activity.getController().deleteDoc();
							} catch (Exception e) {
								e.printStackTrace();
							}
							lookDocClick();
						}
						
					}
					
				}else{
					// Other replies are handled by res: 0 shows the no-permission hint, 1 deletes
					// the local copy and opens the document, 2 shows the not-enough-points hint
					// and any other value shows the failure hint.
					if(res==0){
						ToastUtils.show(activity,ResourceUtils.getString(R.string.doc_detail_download_nopermisson_hint));
					}else if(res==1){
						try {
							activity.getController().deleteDoc();
						} catch (Exception e) {
							e.printStackTrace();
						}
						lookDocClick();
					}else if(res==2){
						ToastUtils.show(activity,ResourceUtils.getString(R.string.doc_detail_download_scoreless_hint));
					}else{
						ToastUtils.show(activity,ResourceUtils.getString(R.string.doc_detail_download_faile_hint));
					}
				}
				
				
				isClickDownloadDoc =false;
				break;
			case RequestTask.SERVICE_ERROR:
				ToastUtils.show(activity,((BaseJson)msg.obj).getMsg());
				isClickDownloadDoc =false;
				break;
			case RequestTask.FAILURE:
				ToastUtils.show(activity,ResourceUtils.getString(R.string.doc_detail_download_faile_hint));
				isClickDownloadDoc =false;
				
				break;
			}
			return true;
		}
	});
	/**
	 * popupWindow is null when called straight from download(). When it comes from the
	 * confirmation popup, the popup is dismissed only if the network is up, so it stays open when
	 * the device is offline.
	 */
	private void sureDownloadDoc(final CenterPopupWindow popupWindow){
			if (!PhoneUtils.isNetworkOk(activity)) {
				ToastUtils.show(activity,ResourceUtils.getString(R.string.common_network_wrong));
				isClickDownloadDoc =false;
				return;
			}else{
				if(popupWindow !=null)
					popupWindow.dismiss();
				// Sends the document id with its integral cost; the reply goes to downDocHandler.
				tabBottomController.requestDownloadDoc(activity.getDetailBean().getMy_id(),
					activity.getDetailBean().getIntegral(), downDocHandler);
			}

	}
	
	private Handler sendScoreHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case RequestTask.SUCCESS:
				// Stores the rating as its string, for example 3 becomes "3", so the next score()
				// call parses it back to 3 and presets the popup.
				activity.getDetailBean().setIs_scored(String.valueOf(score));
				ToastUtils.show(activity,ResourceUtils.getString(R.string.course_detail_bottom_score_success));
				break;
			case RequestTask.FAILURE:
				ToastUtils.show(activity,ResourceUtils.getString(R.string.course_detail_bottom_score_fail));
				break;
			case RequestTask.SERVICE_ERROR:
				ToastUtils.show(activity,((BaseJson)msg.obj).getMsg());
				break;
			default:
				break;
			}
			return true;
		}
	});

	/**
	 * Opens the document through downloadFile(true) only when the network is up, the type is on
	 * the supported list and has_permission is 1; otherwise it shows a matching toast.
	 */
	private void lookDocClick() {
		if (!PhoneUtils.isNetworkOk(activity)) {
			ToastUtils.show(activity,activity.preStr(R.string.common_network_wrong));
			return;
		}
		if(isCanLook(activity.getDetailBean().getType())){
			// 查看文档
			if(activity.getDetailBean().getHas_permission()==1){
				activity.getController().downloadFile(true);
			}else{
				ToastUtils.show(activity,activity.preStr(R.string.doc_detail_head_look_cannot));
			}
		}else{
			ToastUtils.show(activity, activity.preStr(R.string.doc_detail_head_look_unfit));
		}
	}

	//文库文件类型判断是否可以看
	private boolean isCanLook(String type) {
		boolean isExist = false;
		String[] typeStr =ResourceUtils.getStringArray(R.array.doc_detail_type_str);
		for(int i=0; i<typeStr.length;i++){
			if(type.contains(typeStr[i])){
				isExist = true;
				break;
			}
		}
		return isExist;
	}

	/**
	 * Confirmation for re-downloading a document that costs points. Confirming dismisses the
	 * popup, deletes the local copy and reopens the document.
	 */
	private void hasDownloadDocHint() {
		final CenterPopupWindow popupWindow = new CenterPopupWindow(activity,
				true);
		popupWindow.showPopup(popupWindow.getContentView());
		popupWindow.getTitle().setText(ResourceUtils.getString(R.string.common_center_popup_title_txt));
		popupWindow.getContent().setText(ResourceUtils.getString(R.string.doc_detail_download_hasdownload_hint));
		popupWindow.getLeftBtn().setText(ResourceUtils.getString(R.string.common_center_popup_cancle_txt));
		popupWindow.getRightBtn().setText(ResourceUtils.getString(R.string.common_center_popup_sure_txt));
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
				try {
					activity.getController().deleteDoc();
				} catch (Exception e) {
					e.printStackTrace();
				}
				lookDocClick();

			}
		});

	}
	private void downloadNeedScoreHint() {
		final CenterPopupWindow popupWindow = new CenterPopupWindow(activity,
				true);
		popupWindow.showPopup(popupWindow.getContentView());
		popupWindow.getTitle().setText(ResourceUtils.getString(R.string.common_center_popup_title_txt));
		// Every "%s" in the template is replaced with the integral value by plain text
		// replacement.
		popupWindow.getContent().setText(ResourceUtils.getString(R.string.doc_detail_download_need_score_hint).replace("%s", ""+activity.getDetailBean().getIntegral()));
		popupWindow.getLeftBtn().setText(ResourceUtils.getString(R.string.common_center_popup_cancle_txt));
		popupWindow.getRightBtn().setText(ResourceUtils.getString(R.string.common_center_popup_sure_txt));
		popupWindow.getLeftBtn().setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();

			}
		});
		popupWindow.getRightBtn().setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The confirm button does not dismiss the popup here; sureDownloadDoc does that
				// once the network check passes.
				sureDownloadDoc(popupWindow);

			}
		});

	}
	@Override
	public void setVisibility(int visibility) {
		
		// Children get the same visibility before the bar itself. This means that a download
		// button hidden through setDownloadBtn becomes visible again on a later
		// setVisibility(VISIBLE).
		int count = getChildCount();
		View view = null;
		for(int i = 0; i < count; i++){
			view = getChildAt(i);
			if (view != null)
				view.setVisibility(visibility);
		}
		super.setVisibility(visibility);
	}
	
    public void showView() {
		setVisibility(VISIBLE);
	}

	@Override
	public void clickResult(int score) {
		this.score = score;
		tabBottomController.requestSendScore(activity.getDetailBean().getMy_id(), score, sendScoreHandler);
	}
	
	public void hideView() {
		setVisibility(INVISIBLE);
	}
	
	public void setDownloadBtn(int visible) {
		findViewById(R.id.txt_course_detail_download).setVisibility(visible);
	}

}
