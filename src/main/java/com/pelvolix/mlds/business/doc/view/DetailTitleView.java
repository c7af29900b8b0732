/*
 * Title bar for the document detail screen with back and share buttons, set up only when the
 * context is a DocDetailActivity. The share button is hidden when ZXYApplication.isHideShare is
 * set. Otherwise it builds a ShareBean from the activity's detail bean and opens a ShareDialog.
 * Back starts MainActivity first when the activity was opened from a share, then finishes the
 * activity.
 */
package com.pelvolix.mlds.business.doc.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.business.main.view.MainActivity;
import com.pelvolix.mlds.common.base.bean.ShareBean;
import com.pelvolix.mlds.common.base.view.dialog.ShareDialog;
import com.pelvolix.mlds.common.constant.ThirdContants;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.qdg.mlds.business.main.R;

public class DetailTitleView extends RelativeLayout {

	private DocDetailActivity activity;
	
	public DetailTitleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		if(context instanceof DocDetailActivity) {
			activity = (DocDetailActivity)context;
			
			LayoutInflater.from(context).inflate(R.layout.course_view_detail_title, this,
					true);

			// 返回点击事件
			findViewById(R.id.common_activity_backImage).setOnClickListener(
					new OnClickListener() {
						@Override
						public void onClick(View v) {
							pressBack();
						}
					});
			//分享的显示和隐藏
			if(ZXYApplication.isHideShare){
				// Only the visibility changes; the click listener below is still attached.
				findViewById(R.id.common_activity_share).setVisibility(GONE);
			}
			findViewById(R.id.common_activity_share).setOnClickListener(
					new OnClickListener() {
						@Override
						public void onClick(View v) {
							ShareBean shareBean = new ShareBean();
							shareBean.setTitle(activity.getDetailBean().getName());
							shareBean.setBd_text(activity.getDetailBean().getDescription());
							shareBean.setUrl(ThirdContants.getUrl("3", activity.getDetailBean().getMy_id()));

							shareBean.setShareType("3");
							shareBean.setResource(R.drawable.default_intellectual);
							shareBean.setBd_pic(activity.getDetailBean().getCover());
							shareBean.setId(activity.getDetailBean().getMy_id());	
							shareBean.setTypeName(ResourceUtils.getString(R.string.main_menu_doc));

							ShareDialog dialog = new ShareDialog(activity, shareBean);
							// The dialog is new, so this check passes and show() runs.
							if (!dialog.isShowing()) {
								dialog.show();
							}
						}
					});
		}
	}
	
	public void showView() {
		if(activity==null){
		}
	}
	

	public void pressBack() {
		// Clearing isShare after starting MainActivity means a second back press only finishes the
		// activity.
		if(activity.isShare == true){
			ActivityUtils.startActivity(activity, MainActivity.class);
			activity.isShare =false;
		}
		ActivityUtils.finishActivity(activity);
	}

	/**
	 * Lowercases the type and returns the drawable for the first extension found as a substring,
	 * checked in the order below. For example, "PDF" becomes "pdf" and maps to default_pdf, and an
	 * unknown type gets default_knowledge.
	 */
	private int isType(String type){
		type=type.toLowerCase();
		int resource= R.drawable.default_knowledge;//默认知识库
		if( type.contains("txt")){
			resource= R.drawable.default_txt;
		}else if( type.contains("pdf")){
			resource= R.drawable.default_pdf;
		}else if( type.contains("doc")){
			resource= R.drawable.default_doc;
		}else if(type.contains("docx")){
			resource= R.drawable.default_docx;
		}else if(type.contains("ppt")){
			resource= R.drawable.default_ppt;
		}else if( type.contains("pptx")){
			resource= R.drawable.default_pptx;
		}else if(type.contains("xls")){
			resource= R.drawable.default_xls;
		}else if(  type.contains("xlsx")){
			resource= R.drawable.default_xlsx;
		}else if( type.contains("mp4")){
			resource= R.drawable.default_mp4;
		}else if( type.contains("mp3")){
			resource= R.drawable.default_mp3;
		}else if( type.contains("epub")){
			resource= R.drawable.default_epub;
		}else{
			resource= R.drawable.default_knowledge;
		}

		return resource;
	}

}
