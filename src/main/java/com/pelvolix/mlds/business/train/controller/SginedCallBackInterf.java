package com.pelvolix.mlds.business.train.controller;

/**
 * 列表中签到按钮的回调
 */
public interface SginedCallBackInterf
{
	/**
	 * 签到
	 * @param pos 列表位置
	 * @param obj 该行实体
	 */
	void sgined(int pos, Object obj);
}
