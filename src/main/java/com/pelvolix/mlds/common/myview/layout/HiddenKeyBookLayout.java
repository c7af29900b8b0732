/*
 * LinearLayout that sees each ACTION_DOWN before its children, hides the soft keyboard and
 * notifies the MyOnTouchListener. It never intercepts, so the touch still reaches the children.
 */
package com.pelvolix.mlds.common.myview.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

/**
 * 按下时收起软键盘的布局，并通知MyOnTouchListener（不拦截事件）
 */
public class HiddenKeyBookLayout extends LinearLayout {

	public interface MyOnTouchListener {
		boolean onTouch(View v, MotionEvent event);
	}

	private MyOnTouchListener listener;

	public HiddenKeyBookLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Overloads View.setOnTouchListener with a different listener type; the listener is called
	 * only from onInterceptTouchEvent, and its return value is ignored.
	 */
	public void setOnTouchListener(MyOnTouchListener listener) {
		this.listener = listener;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm != null) {
				imm.hideSoftInputFromWindow(getWindowToken(), 0);
			}
			if (listener != null) {
				listener.onTouch(this, ev);
			}
		}
		// Returning false lets the gesture continue to the child under the finger.
		return false;
	}
}
