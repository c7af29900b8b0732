/*
 * Holds the code and message of a response, both as strings, on top of BaseBean's helpers.
 */
package com.pelvolix.mlds.common.base.bean;

/**
 * 接口返回的业务信息（code、msg）
 */
public class BaseJson extends BaseBean {
	private String code;
	private String msg;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}
}
