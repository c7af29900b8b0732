/*
 * Bottom popup offering take-photo, album and cancel buttons. It fills the screen width and slides
 * with the AnimBottom style. The two choice buttons report only to the caller's listener and do
 * not dismiss the popup here. Cancel, or a release above the pop_layout area, dismisses it.
 */
package com.pelvolix.mlds.business.community.controller;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.pelvolix.mlds.common.utils.InflaterUtils;
import com.qdg.mlds.business.main.R;

/** 
 * 自定义PopupWindow
 * 父类：PopupWindow
 */
@SuppressLint("ClickableViewAccessibility") 
public class CameraPopupWindow extends PopupWindow {

	private View pupView;
	private Button taking_pictures, photo_album, cancel;
	public CameraPopupWindow(Activity context, View.OnClickListener itemsOnClick) {
		super(context);
		// 下拉产生的View
		pupView = InflaterUtils.inflater(context, R.layout.community_pup_pictures_way);
		// 布局所有控件
		taking_pictures = (Button) pupView.findViewById(R.id.taking_pictures);
		photo_album = (Button) pupView.findViewById(R.id.photo_album);
		cancel = (Button) pupView.findViewById(R.id.cancel);

		// 拍照和相册按钮使用传入的监听事件
		taking_pictures.setOnClickListener(itemsOnClick);
		photo_album.setOnClickListener(itemsOnClick);

		setContentView(pupView);// 父类方法
		this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);// 父类方法
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);// 父类方法
		this.setFocusable(true);// 父类方法
		this.setAnimationStyle(R.style.AnimBottom);// 父类方法
		ColorDrawable dw = new ColorDrawable(0xb0000000);// 下拉窗口背景：半透明黑色
		this.setBackgroundDrawable(dw);// 父类方法

		cancel.setOnClickListener(new View.OnClickListener() {
			// 取消按钮
			public void onClick(View v) {
				// 销毁此弹出框
				dismiss();
			}
		});
		// pop_layout，下拉框整个布局
		pupView.setOnTouchListener(new View.OnTouchListener() {
			// 设置当点击下拉框时，并没有销毁该弹出框。
			public boolean onTouch(View v, MotionEvent event) {
				// 获取下拉框整个布局的Top：y值
				int height = pupView.findViewById(R.id.pop_layout).getTop();
				// The touch y is in pupView's coordinates. For example, with pop_layout's top at
				// 400, releasing at y 250 dismisses, while releasing at 450 does not.
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					// 当点击的y轴坐标小于下拉框整个布局的Top，销毁此弹出框
					if (y < height) {
						dismiss();
					}
				}
				// Every event that reaches pupView is consumed, so touches on the sheet's own
				// background never fall through.
				return true;
			}
		});

	}
}
