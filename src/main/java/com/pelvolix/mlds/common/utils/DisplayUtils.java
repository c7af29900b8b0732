/*
 * Converts density-independent pixels to pixels.
 */
package com.pelvolix.mlds.common.utils;

import android.content.Context;

/**
 * 尺寸换算
 */
public class DisplayUtils {

	public static int dip2px(Context context, float dip) {
		// Adding 0.5 before the cast rounds to the nearest pixel: 3 dip at density 1.5 gives 4.5 +
		// 0.5 = 5.
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
