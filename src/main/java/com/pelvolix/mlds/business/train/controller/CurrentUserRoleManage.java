/*
 * Decides which screen to open for a tapped training class: the class detail tabs or the sign-up
 * screen. The choice rests on the bean's user status, identity, open flag and appointment flag.
 * The bean travels to the next activity under the key "train_class_detail". Several branches first
 * overwrite its user_status with "1", which also changes the caller's object.
 */
package com.pelvolix.mlds.business.train.controller;

import android.app.Activity;

import com.pelvolix.mlds.business.train.bean.TrainClassDetail;
import com.pelvolix.mlds.business.train.view.TrainDetailTabActivity;
import com.pelvolix.mlds.business.train.view.TrainSignUpActivity;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 用户权限的管理
 */
public class CurrentUserRoleManage
{
	/**
	 * 进入详情
	 * @param activity
	 * @param bean
	 */
	public static void intoDetail(Activity activity,TrainClassDetail bean){
		// A fresh map per call holds the extras handed to the started activity; "entrance" = "1"
		// is added only when the detail tabs open.
		Map<String,Object> map = new HashMap<String, Object>();
		
		if(TrainClassRoleManage.isPass(bean.getUser_status())){
			
			map.put("train_class_detail", bean);
			map.put("entrance", "1");
			ActivityUtils.startActivity(activity, TrainDetailTabActivity.class, map);
		}else if(TrainClassRoleManage.isNotSignUp(bean.getUser_status())){		//参与状态
			//参加状态报名就是确认
			if(!isStudent(bean.getIdentity())){
				
				if(StringUtils.isEquals(bean.getOpen_flag(), TrainClassDetail.OPEN_FLAG_TRUE)){		//开放培训
					
					if(StringUtils.isEquals(bean.getIs_appoint(), TrainClassDetail.IS_APPOINT_TRUE)){
						bean.setUser_status("1");	//这里为了做判断讲其改为待确认
						map.put("train_class_detail", bean);
						ActivityUtils.startActivity(activity, TrainSignUpActivity.class, map);
					}else if(StringUtils.isEquals(bean.getIs_appoint(), TrainClassDetail.IS_APPOINT_FALSE)){
						map.put("entrance", "1");
						map.put("train_class_detail", bean);
						ActivityUtils.startActivity(activity, TrainDetailTabActivity.class, map);
					}
					
				}else if(StringUtils.isEquals(bean.getOpen_flag(), TrainClassDetail.OPEN_FLAG_FALSE)){	//不开放培训
					bean.setUser_status("1");	//这里为了做判断讲其改为待确认
					map.put("train_class_detail", bean);
					ActivityUtils.startActivity(activity, TrainSignUpActivity.class, map);
				}
				
			}else{
				
				if(StringUtils.isEquals(bean.getOpen_flag(), TrainClassDetail.OPEN_FLAG_TRUE)){		//开放培训
					
					map.put("train_class_detail", bean);
					ActivityUtils.startActivity(activity, TrainSignUpActivity.class, map);
				}else if(StringUtils.isEquals(bean.getOpen_flag(), TrainClassDetail.OPEN_FLAG_FALSE)){	//不开放培训
					
					bean.setUser_status("1");	//这里为了做判断讲其改为待确认
					map.put("train_class_detail", bean);
					ActivityUtils.startActivity(activity, TrainSignUpActivity.class, map);
				}else{
					
					map.put("train_class_detail", bean);
					ActivityUtils.startActivity(activity, TrainSignUpActivity.class, map);
				}
				
			}
		}else{
			map.put("train_class_detail", bean);
			ActivityUtils.startActivity(activity, TrainSignUpActivity.class, map);
		}
	}
	
	/**
	 * 是否是学生
	 * @param status
	 * @return
	 */
	public static boolean isStudent(String status){
		return StringUtils.isEquals(status, "0");
	}
	
	/**
	 * 是否是讲师
	 * @param status
	 * @return
	 */
	public static boolean isLecturer(String status){
		return StringUtils.isEquals(status, "1");
	}
	
	/**
	 * 是否是管理员
	 * @param status
	 * @return
	 */
	public static boolean isAdministrator(String status){
		return StringUtils.isEquals(status, "2");
	}
}
