/*
 * Maps a class's own status code to a button label. "3" (started) and "4" (ended) each get a label
 * and the disabled background. Any other code leaves the button untouched. TrainClassRoleManage
 * calls this for every class status except sign-up.
 */
package com.pelvolix.mlds.business.train.controller;

import android.widget.Button;

import com.pelvolix.mlds.business.train.bean.TrainClassDetail;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.qdg.mlds.business.main.R;

/**
 * 培训班状态管理
 */
public class TrianClassStatesManage extends StatusManage
{
	
	/**
	 * 显示按钮
	 * @param opt
	 * @param bean
	 */
	public static void displayBtnStatus(Button opt,TrainClassDetail bean){
		
		// A class status such as "1" matches neither branch here, so the button keeps whatever
		// state it had.
		if(isStart(bean.getClass_status())){								//开始
			dispalyBtnOpt(opt, R.string.train_status_start, true);
			opt.setBackgroundColor(ResourceUtils.getColor(R.color.btn_disabled));
		}else if(isEnd(bean.getClass_status())){							//结束
			dispalyBtnOpt(opt, R.string.train_status_end, true);
			opt.setBackgroundColor(ResourceUtils.getColor(R.color.btn_disabled));		
		}
	}
	
	/**
	 * 是否是报名
	 * @param classStatus
	 * @return
	 */
	public static boolean isSignUp(String classStatus){
		// "2" is the sign-up phase.
		return StringUtils.isEquals(classStatus, "2");
	}
	
	/**
	 * 是否是开始
	 * @param classStatus
	 * @return
	 */
	public static boolean isStart(String classStatus){
		return StringUtils.isEquals(classStatus, "3");
	}
	
	/**
	 * 是否是结束
	 * @param classStatus
	 * @return
	 */
	public static boolean isEnd(String classStatus){
		return StringUtils.isEquals(classStatus, "4");
	}
	
}
