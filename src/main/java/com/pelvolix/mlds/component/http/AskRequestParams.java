/*
 * Builds the question-detail request map: the current user's sid from BaseRequestParams.sidParams
 * plus the given question_id.
 */
package com.pelvolix.mlds.component.http;

import java.util.Map;

/**
 * 问答请求参数
 */
public class AskRequestParams {

	/** 问题详情 */
	public static Map<String, Object> askItemOnClick(String question_id) {
		Map<String, Object> map = BaseRequestParams.sidParams();
		map.put("question_id", question_id);
		return map;
	}
}
