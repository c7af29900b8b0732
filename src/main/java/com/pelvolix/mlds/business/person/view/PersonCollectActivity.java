package com.pelvolix.mlds.business.person.view;

/**
 * 个人中心-我的收藏。详情页收藏/取消收藏后置 isRefsh，收藏列表据此刷新
 */
public class PersonCollectActivity {
	/** 收藏有变化，收藏列表需要刷新 */
	public static boolean isRefsh;
}
