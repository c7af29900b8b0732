package com.pelvolix.mlds.common.base.request;

import java.util.Map;

/**
 * BaseLoadRequestHandler 请求成功的回调
 */
public interface LoadRequesHandlerCallBack {
	/**
	 * @param params sendRequest 时传入的回调参数（可为null）
	 * @param result 返回的字符串
	 */
	void onSuccess(Map<String, Object> params, String result);
}
