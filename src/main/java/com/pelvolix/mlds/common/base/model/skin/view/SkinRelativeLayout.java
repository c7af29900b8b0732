/*
 * A RelativeLayout subclass whose only code passes the context and layout attributes straight to
 * RelativeLayout, adding no behavior of its own.
 */
package com.pelvolix.mlds.common.base.model.skin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 可换肤的RelativeLayout（使用当前资源）
 */
public class SkinRelativeLayout extends RelativeLayout {

	public SkinRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
