/*
 * Reads strings, colors, drawables and dimensions through the static ZXYApplication.mContext, so
 * that field must be set before any method here is called.
 */
package com.pelvolix.mlds.common.utils;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.pelvolix.mlds.business.main.ZXYApplication;

/**
 * 资源读取工具
 */
public class ResourceUtils {

	private static Resources res() {
		return ZXYApplication.mContext.getResources();
	}

	public static String getString(int id) {
		return res().getString(id);
	}

	public static String[] getStringArray(int id) {
		return res().getStringArray(id);
	}

	public static int getColor(int id) {
		// The single-argument getColor and getDrawable resolve the resource without a theme.
		return res().getColor(id);
	}

	public static Drawable getDrawable(int id) {
		return res().getDrawable(id);
	}

	public static float getDimens(int id) {
		// Returns the dimension already converted to pixels, as a float.
		return res().getDimension(id);
	}
}
