/*
 * Full-screen dimmed PopupWindow holding a centered dialog layout with title, content and two
 * buttons. Callers fill the text and click listeners through the getters. The right button is
 * always present, and the left one is hidden in single-button mode. Taps on the dim area dismiss
 * it only when outsideDismiss is true, and showPopup ignores repeat calls while the dialog is
 * visible.
 */
package com.pelvolix.mlds.common.myview.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.qdg.mlds.business.main.R;

/**
 * 屏幕中间的提示框：标题、内容、左右两个按钮（singleBtn时只有右按钮）
 */
public class CenterPopupWindow extends PopupWindow {
	private TextView title;
	private TextView content;
	private Button leftBtn;
	private Button rightBtn;

	public interface DismissControll {
		void controllHandler();
	}

	/** @param outsideDismiss 点击对话框外部是否关闭 */
	public CenterPopupWindow(Context context, boolean outsideDismiss) {
		this(context, outsideDismiss, false);
	}

	/**
	 * MATCH_PARENT both ways makes the root cover the screen, so taps on it act as taps outside
	 * the dialog.
	 */
	public CenterPopupWindow(Context context, final boolean outsideDismiss, boolean singleBtn) {
		super(LayoutInflater.from(context).inflate(R.layout.kit_center_popup, null),
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
		View view = getContentView();
		title = (TextView) view.findViewById(R.id.popup_title);
		content = (TextView) view.findViewById(R.id.popup_content);
		leftBtn = (Button) view.findViewById(R.id.leftBtn);
		rightBtn = (Button) view.findViewById(R.id.rightBtn);
		if (singleBtn) {
			leftBtn.setVisibility(View.GONE);
		}
		// Semi-transparent black, alpha 0x80, dims the screen behind the dialog.
		setBackgroundDrawable(new ColorDrawable(0x80000000));
		// The root fills the screen, so this handles any tap that no inner clickable view
		// consumes.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (outsideDismiss) {
					dismiss();
				}
			}
		});
	}

	/** 显示在界面中间，已显示时不重复显示 */
	public void showPopup(View view) {
		if (isShowing()) {
			return;
		}
		View parent = view;
		// showAtLocation needs a window token, so a view not yet attached is replaced by the
		// Activity's decor view.
		if (view.getWindowToken() == null && view.getContext() instanceof Activity) {
			parent = ((Activity) view.getContext()).getWindow().getDecorView();
		}
		showAtLocation(parent, Gravity.CENTER, 0, 0);
	}

	public void setContentLines(int lines) {
		content.setMinLines(lines);
	}

	/**
	 * Replaces any earlier dismiss listener; controllHandler runs on every dismiss, including
	 * dismisses from button clicks and outside taps.
	 */
	public void setDismissControll(final DismissControll controll) {
		setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				controll.controllHandler();
			}
		});
	}

	public TextView getTitle() {
		return title;
	}

	public TextView getContent() {
		return content;
	}

	public Button getLeftBtn() {
		return leftBtn;
	}

	public Button getRightBtn() {
		return rightBtn;
	}
}
