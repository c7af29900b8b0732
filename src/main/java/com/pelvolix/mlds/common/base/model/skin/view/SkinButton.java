/*
 * A Button subclass whose only code passes the context and layout attributes straight to Button,
 * adding no behavior of its own.
 */
package com.pelvolix.mlds.common.base.model.skin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * 可换肤的Button（使用当前资源）
 */
public class SkinButton extends Button {

	public SkinButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
