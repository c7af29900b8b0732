/*
 * Routes the user into a community after an identity check. The JSON result is parsed into a
 * JudgeIdentityBean and stored in the map under "judge_identity", with a CommunityBean under
 * "obj". The map then becomes the extras of the next activity. A community that is not open only
 * shows a notice. When is_company is "0", the talk page opens. Otherwise the user's role and the
 * status choose between the detail page and the talk page.
 */
package com.pelvolix.mlds.business.community.controller;

import android.content.Context;
import android.view.View;

import com.pelvolix.mlds.business.community.bean.CommunityBean;
import com.pelvolix.mlds.business.community.bean.JudgeIdentityBean;
import com.pelvolix.mlds.business.community.view.CommunityDetailActivity;
import com.pelvolix.mlds.business.community.view.CommunityTalkActivity;
import com.pelvolix.mlds.common.myview.popupwindow.CenterPopupWindow;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.MapUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.qdg.mlds.business.main.R;

import java.util.HashMap;
import java.util.Map;

public class CommunityDetails {

	/**
	 * 检测社群状态 1、社群为关闭状态，结束解析和页面跳转。并提示 2、is_company为"0"时直接进入讨论页面 3、剩下的按照 {@link #doUserRole} 跳转
     */
	public static void detialsController(Context context, Map<String, Object> res, String result) {
		// A new map is used only when the given one is empty, so the caller sees the added entries
		// only in a non-empty map it passed in.
		if(MapUtils.isEmpty(res)){
			res = new HashMap<String, Object>();
		}
		JudgeIdentityBean bean = JsonUtils.parseToObjectBean(result,
				JudgeIdentityBean.class);
		res.put("judge_identity", bean);
		res.put("obj", setBean(res, bean));

		// Checked before any routing, so a closed community never opens either page, whatever the
		// role.
		if (isColse(context,bean))
			return;
		
		if(!StringUtils.isEmpty(bean.getIs_company())&& StringUtils.isEquals(bean.getIs_company(),"0")){
			intoTalk(context, res);
			return ;
		}
		doUserRole(context, bean,res);
	}


	/**
	 * Copies the identity fields onto the CommunityBean already under "obj" when there is one, so
	 * its other fields survive. my_id is overwritten only when the new one is non-empty. "obj"
	 * must hold a CommunityBean, or the cast throws.
	 */
	public static CommunityBean setBean(Map<String, Object> res,
			JudgeIdentityBean bean) {
		CommunityBean communityBean;
		if (res.get("obj") != null)
			communityBean = (CommunityBean) res.get("obj");
		else
			communityBean = new CommunityBean();

		if(!StringUtils.isEmpty(bean.getMy_id()))
			communityBean.setMy_id(bean.getMy_id());
		communityBean.setCate_type(bean.getCate_type());
		communityBean.setCommunity_type(bean.getCommunity_type());
		communityBean.setName(bean.getName());
		communityBean.setCover(bean.getCover());
		communityBean.setDescription(bean.getDescription());
		return communityBean;
	}

	public static boolean isColse(Context context,JudgeIdentityBean bean){
		if (!CommunityStatus.isOpen(bean.getStatus())) {
			clolseDialog(context,R.string.colsed_community);
			return true;
		}else {
			return false;
		}
	}

	
	/**
	 * An identity that matches none of the three roles opens nothing. So does a member whose
	 * status is neither check nor open.
	 */
	public static void doUserRole(Context context, JudgeIdentityBean bean ,Map<String,
			Object> map){
		
		if (UserRole.isNotMember(bean.getIdentity())) {
			intoDetail(context, map);
		} else if (UserRole.isMember(bean.getIdentity())) {
			if (CommunityStatus.isCheck(bean.getStatus())) {
				intoDetail(context, map);
			} else if (CommunityStatus.isOpen(bean.getStatus())) {
				intoTalk(context, map);
			}
		} else if (UserRole.isAdmin(bean.getIdentity())) {
			intoTalk(context, map);
		}
	}

	public static void intoDetail(Context context, Map<String, Object> res) {
		ActivityUtils.startActivity(context, CommunityDetailActivity.class, res);
	}

	public static void intoTalk(Context context, Map<String, Object> res) {
		ActivityUtils.startActivity(context, CommunityTalkActivity.class, res);
	}

	public static void clolseDialog(Context context,int strId) {
		final CenterPopupWindow pw = new CenterPopupWindow(context, true, true);
		// The popup is shown before its text is filled in; the right button only dismisses it.
		pw.showPopup(pw.getContentView());
		pw.setContentLines(1);
		pw.getTitle().setText(
				ResourceUtils.getString(R.string.common_center_popup_title_txt));
		pw.getContent().setText(
				ResourceUtils.getString(strId));
		pw.getRightBtn().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				pw.dismiss();
			}
		});
	}

}
