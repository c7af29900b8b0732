package com.pelvolix.mlds.business.train.controller;

import android.widget.Button;

import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.qdg.mlds.business.main.R;

/**
 * 状态管理基类
 */
public class StatusManage
{
	/**
	 * 设置按钮文字和是否可用
	 * @param opt
	 * @param res 文字
	 * @param isDisabled 是否不可点击
	 */
	public static void dispalyBtnOpt(Button opt, int res, boolean isDisabled){
		opt.setText(ResourceUtils.getString(res));
		opt.setEnabled(!isDisabled);
		opt.setBackgroundColor(ResourceUtils.getColor(R.color.train_btn_normal));
	}
}
