/*
 * Resolves resource ids from resource names in the application's own package, using the static
 * application context.
 */
package com.pelvolix.mlds.common.utils;

import com.pelvolix.mlds.business.main.ZXYApplication;

/**
 * 按名称取资源id
 */
public class CPResourceUtil {

	/**
	 * getIdentifier returns 0 when no resource with that name and type exists.
	 */
	private static int getId(String name, String type) {
		return ZXYApplication.mContext.getResources().getIdentifier(name, type,
				ZXYApplication.mContext.getPackageName());
	}

	public static int getColorId(String name) {
		return getId(name, "color");
	}

	public static int getDrawableId(String name) {
		return getId(name, "drawable");
	}
}
