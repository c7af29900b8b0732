/*
 * Inflates a layout resource without attaching it to a parent.
 */
package com.pelvolix.mlds.common.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

/**
 * 布局加载
 */
public class InflaterUtils {

	public static View inflater(Context context, int layout) {
		return inflater(LayoutInflater.from(context), layout);
	}

	public static View inflater(LayoutInflater inflater, int layout) {
		// With a null root, the layout parameters on the layout's top element are not applied and
		// the view is not attached anywhere.
		return inflater.inflate(layout, null);
	}
}
