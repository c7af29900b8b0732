/*
 * Focusable PopupWindow as wide as the screen and as tall as the inflated layout, shown at the
 * bottom of the parent's window with the KitAnimBottom animation.
 */
package com.pelvolix.mlds.common.myview.popupwindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.qdg.mlds.business.main.R;

/**
 * 从底部弹出的窗口，内容为传入的布局，点击外部关闭
 */
public class BottomPopupWindow extends PopupWindow {

	public BottomPopupWindow(Context context, int layout) {
		super(LayoutInflater.from(context).inflate(layout, null),
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// A background drawable, here fully transparent, set together with setOutsideTouchable
		// lets touches outside the content dismiss the window.
		setBackgroundDrawable(new ColorDrawable(0));
		setOutsideTouchable(true);
		setAnimationStyle(R.style.KitAnimBottom);
	}

	public void showPopup(View parent) {
		showAtLocation(parent, Gravity.BOTTOM, 0, 0);
	}
}
