/*
 * Shows short toasts, silently skipping a null context or empty text.
 */
package com.pelvolix.mlds.common.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 提示工具
 */
public class ToastUtils {

	public static void show(Context context, String text) {
		// Empty follows StringUtils.isEmpty, so the text "null" is not shown either.
		if (context == null || StringUtils.isEmpty(text)) {
			return;
		}
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	public static void show(Context context, int resId) {
		// The id is resolved through the application resources, not through the given context.
		show(context, ResourceUtils.getString(resId));
	}
}
