/*
 * Null-safe role tests that compare identity codes with string constants; null or unknown codes
 * match none of the three.
 */
package com.pelvolix.mlds.business.community.controller;

/**
 * 用户在社群中的身份：0 非成员，1 成员，2 管理员
 */
public class UserRole {

	public static boolean isNotMember(String identity) {
		return "0".equals(identity);
	}

	public static boolean isMember(String identity) {
		return "1".equals(identity);
	}

	public static boolean isAdmin(String identity) {
		return "2".equals(identity);
	}
}
