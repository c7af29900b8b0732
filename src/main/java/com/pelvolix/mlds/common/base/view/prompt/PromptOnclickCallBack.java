package com.pelvolix.mlds.common.base.view.prompt;

/**
 * 点击提示控件（加载失败、无网络）时重新请求
 */
public interface PromptOnclickCallBack {
	/**
	 * @param connectionType 点击时的提示类型，见BasePromptView.TYPE_*
	 */
	void refresh(int connectionType);
}
