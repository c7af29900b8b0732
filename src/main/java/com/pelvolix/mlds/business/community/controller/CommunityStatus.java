/*
 * String status codes with null-safe checks; isOpen accepts both open and checking.
 */
package com.pelvolix.mlds.business.community.controller;

/**
 * 社群状态：0 关闭，1 开放，2 审核中
 */
public class CommunityStatus {

	public static final String CLOSE = "0";
	public static final String OPEN = "1";
	public static final String CHECK = "2";

	/** 未关闭：开放或审核中 */
	public static boolean isOpen(String status) {
		// Calling equals on the constant makes a null status return false instead of throwing.
		return OPEN.equals(status) || isCheck(status);
	}

	public static boolean isCheck(String status) {
		return CHECK.equals(status);
	}
}
