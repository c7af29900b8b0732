/*
 * Sets the label, flag and background of a class's action button from its class and user status.
 * While the class is in sign-up (class status "2"), the user status picks one of six labels. Any
 * other class status is handed to TrianClassStatesManage. The isXxx helpers map the user status
 * codes "0" to "5" used here and by CurrentUserRoleManage.
 */
package com.pelvolix.mlds.business.train.controller;

import android.widget.Button;

import com.pelvolix.mlds.business.train.bean.TrainClassDetail;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.qdg.mlds.business.main.R;

/**
 * 培训班里的管理
 */
public class TrainClassRoleManage extends StatusManage
{
	/**
	 * 显示按钮
	 * @param opt
	 * @param bean
	 */
	public static void displayBtnStatus(Button opt,TrainClassDetail bean){
		
		if(TrianClassStatesManage.isSignUp(bean.getClass_status())){							//报名
			// The checks compare against distinct codes, so at most one branch runs; an unknown
			// user status leaves the button as it was.
			if(isNotSignUp(bean.getUser_status())){												//未报名
				dispalyBtnOpt(opt, R.string.train_status_sign_up, false);
			}else if(isWaitConfirm(bean.getUser_status())){										//待确认
				dispalyBtnOpt(opt, R.string.train_status_confirm, false);
			}else if(isCheck(bean.getUser_status())){											//待审核
				dispalyBtnOpt(opt, R.string.train_status_check, true);
				// Only under review and refused also get the disabled colour, set after
				// dispalyBtnOpt has run.
				opt.setBackgroundColor(ResourceUtils.getColor(R.color.btn_disabled));
			}else if(isPass(bean.getUser_status())){											//审核通过
				dispalyBtnOpt(opt, R.string.train_status_pass, true);
			}else if(isRefusal(bean.getUser_status())){											//拒绝
				dispalyBtnOpt(opt, R.string.train_status_refusal, true);
				opt.setBackgroundColor(ResourceUtils.getColor(R.color.btn_disabled));
			}else if(isGiveUp(bean.getUser_status())){											//放弃
				dispalyBtnOpt(opt, R.string.train_status_give_up, true);
			}
		}else{
			TrianClassStatesManage.displayBtnStatus(opt,bean);
		}
	}
	
	/**
	 * 是否是未报名
	 * @param isApplied
	 * @return
	 */
	public static boolean isNotSignUp(String isApplied){
		// Empty counts as not signed up, so a user_status that was never set is treated like "0".
		return StringUtils.isEquals("0", isApplied) || StringUtils.isEmpty(isApplied)? true : false;
	}
	
	/**
	 * 是否是待确认
	 * @param isApplied
	 * @return
	 */
	public static boolean isWaitConfirm(String isApplied){
		return StringUtils.isEquals("1", isApplied);
	}
	
	/**
	 * 是否是审核中
	 * @param isApplied
	 * @return
	 */
	public static boolean isCheck(String isApplied){
		return StringUtils.isEquals("2", isApplied);
	}
	
	/**
	 * 是否审核通过
	 * @param isApplied
	 * @return
	 */
	public static boolean isPass(String isApplied){
		return StringUtils.isEquals("3", isApplied);
	}
	
	/**
	 * 是否被拒绝
	 * @param isApplied
	 * @return
	 */
	public static boolean isRefusal(String isApplied){
		return StringUtils.isEquals("4", isApplied);
	}
	
	/**
	 * 是否放弃
	 * @param isApplied
	 * @return
	 */
	public static boolean isGiveUp(String isApplied){
		return StringUtils.isEquals("5", isApplied);
	}
}
