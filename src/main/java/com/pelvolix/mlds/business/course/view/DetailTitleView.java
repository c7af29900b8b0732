/*
 * Title bar of the course detail screen with a back button and a share button, both acting on the
 * hosting CourseDetailActivity. Share packs the course's name, description, id and cover into a
 * ShareBean with share type "1" and opens a ShareDialog. Back goes through pressBack(), which
 * first handles full-screen video and ongoing playback before leaving.
 */
package com.pelvolix.mlds.business.course.view;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.business.main.view.MainActivity;
import com.pelvolix.mlds.common.base.bean.ShareBean;
import com.pelvolix.mlds.common.base.model.media.vitamio.VitamioPlayerLayout;
import com.pelvolix.mlds.common.base.view.dialog.ShareDialog;
import com.pelvolix.mlds.common.constant.ThirdContants;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.qdg.mlds.business.main.R;

/**
 * @ClassName: DetailTitleView 
 * @Description: 课程标题
 */
public class DetailTitleView extends RelativeLayout{
	private CourseDetailActivity activity;
	
	public DetailTitleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		if(context instanceof CourseDetailActivity){
			activity = (CourseDetailActivity)context;
			
			LayoutInflater.from(context).inflate(R.layout.course_view_detail_title, this, true);
			
			findViewById(R.id.common_activity_backImage).setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					pressBack();
				}
			});
			// The share button is hidden when the application flag is set, but its listener is
			// still attached below.
			if(ZXYApplication.isHideShare)
				findViewById(R.id.common_activity_share).setVisibility(View.GONE);
			
			findViewById(R.id.common_activity_share).setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					ShareBean shareBean = new ShareBean();
					shareBean.setTitle(activity.getDetailBean().getName());
					shareBean.setBd_text(activity.getDetailBean().getDescription());
					shareBean.setId(activity.getDetailBean().getCourse_id());
					shareBean.setBd_pic(activity.getDetailBean().getCover_url());
					shareBean.setResource(R.drawable.default_course);
					shareBean.setShareType("1");
					shareBean.setTypeName(ResourceUtils.getString(R.string.main_tab_course));
					// The link is built by ThirdContants.getUrl from the same type "1" and the
					// course id.
					shareBean.setUrl(ThirdContants.getUrl("1",activity.getDetailBean().getCourse_id()));
					ShareDialog dialog = new ShareDialog(activity, shareBean);
					if(!dialog.isShowing()){
						dialog.show();
					}
				}
			});
		}
	}
	public void showView(){
		if(activity==null){

		}
	}
	/**
	 * @MethodName: pressBack
	 * @Description: 点击返回按钮操作
	 * 如果播放全屏退出全屏，否则接着返回。
	 */
	public void pressBack() {
		// There are three cases. In full-screen video, only the orientation is set to portrait and
		// the screen stays. While a video plays, progress is saved through the study controller
		// with the media bean, current position and in-time, and the screen stays. Otherwise the
		// activity finishes.
		if(DetailVedioView.fullScreen){
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}else{
			// 正在播放时先保存播放进度
			if(VitamioPlayerLayout.isPlayVedioNow){
				activity.getController().getTabPagerController().getStudyController().saveCurrentToNextScorm(true,false,activity.getVedioView().getMediaPlayBean(),activity.getVedioView().getVideoViewCurrentPosition(),activity.getVedioView().getInTime());
			}else{
				// For a screen opened from a share, MainActivity is started first and isShare is
				// cleared, so this happens only once.
				if (CourseDetailActivity.isShare) {
					ActivityUtils.startActivity(activity, MainActivity.class);
					CourseDetailActivity.isShare = false;
				}
				ActivityUtils.finishActivity(activity);
			}
		}
	}
}
