/*
 * Serializable base for data beans. Its two helpers replace an empty string value with text from
 * string resources, so a screen shows placeholder text instead of a blank.
 */
package com.pelvolix.mlds.common.base.bean;

import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.qdg.mlds.business.main.R;

import java.io.Serializable;

/**
 * 实体基类
 */
public class BaseBean implements Serializable {
	private static final long serialVersionUID = 1L;

	/** 为空时显示“暂无” */
	protected String showTemporaryIsEmpty(String value) {
		return StringUtils.isEmpty(value) ? ResourceUtils.getString(R.string.common_pause_no) : value;
	}

	/** 为空时显示给定的字符串资源 */
	protected String setEmptyTxt(String value, int resId) {
		return StringUtils.isEmpty(value) ? ResourceUtils.getString(resId) : value;
	}
}
