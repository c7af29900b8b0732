/*
 * An ImageView subclass whose only code passes the context and layout attributes straight to
 * ImageView, adding no behavior of its own.
 */
package com.pelvolix.mlds.common.base.model.skin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 可换肤的ImageView（使用当前资源）
 */
public class SkinImageView extends ImageView {

	public SkinImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
